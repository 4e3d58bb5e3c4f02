/*
 * Runs multi-party video meetings on top of EZBaseCall. createMeeting, createMeetingWithDevice and
 * joinMeeting all funnel into createOrJoinMeeting, which works on a worker thread. There it
 * optionally rejects encrypted devices, asks ServerInfoManager for a room (a new one by password
 * for CALL, an existing one by id otherwise), and fills an EvcParam for the base startVideoTalk.
 * mRoomId is the only talking flag: it is set when room info arrives and cleared by quitMeeting
 * after stopVideoTalk and release. InnerCallback, handed to the base class at construction,
 * forwards selected SDK events to the caller's CallBack.
 */
package com.oblatix.sdk.videotalk.sdk

import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import com.oblatix.sdk.videotalk.EvcErrorMessage
import com.oblatix.sdk.videotalk.EvcLocalWindowView
import com.oblatix.sdk.videotalk.EvcMsgCallback
import com.oblatix.sdk.videotalk.EvcParam
import com.oblatix.sdk.videotalk.EvcParamValueEnum.EvcAuthType
import com.oblatix.sdk.videotalk.EvcParamValueEnum.EvcClientType
import com.oblatix.sdk.videotalk.EvcParamValueEnum.EvcDevStreamType
import com.oblatix.sdk.videotalk.EvcParamValueEnum.EvcOperationEnum
import com.oblatix.sdk.videotalk.EvcParamValueEnum.EvcStreamType
import com.oblatix.sdk.videotalk.common.ServerInfoManager
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK
import com.videogo.util.LogUtil
import kotlin.concurrent.thread

/**
 * The callback is wrapped into InnerCallback once, here. Reassigning the callback property later
 * changes only the errors this class reports itself, not the forwarded SDK events.
 */
class EZMeetingCall constructor(
    var localWindowView: EvcLocalWindowView? = null, //本地窗口view
    var username: String = "", //自己的用户名，作为selfId
    var enableCamera: Boolean = true,//是否启用摄像头
    var enableMic: Boolean = true,//是否启用麦克风
    var callback: CallBack? = null,//会议回调
    params: VideoCallParams = VideoCallParams()
) : EZBaseCall(localWindowView, params, InnerCallback(callback)) {

    private val TAG = EZMeetingCall::class.java.simpleName
    /**
     * Holds the room id from the server response. It becomes non-null before startVideoTalk is
     * even called, and quitMeeting resets it to null.
     */
    private var mRoomId: Int? = null


    /**
     * 通过密码生成或者加入到会议
     */
    private fun createOrJoinMeeting(
        operationEnum: EvcOperationEnum,
        roomId: Int? = null,
        deviceSerial: String? = "",
        deviceChannelNo: Int = 1,
        password: String? = null
    ) {
        setLogPrintEnable(true)
        // The lookups run off the caller's thread, so every callback invoked inside this block
        // arrives on this worker thread.
        thread {
            try {
                // Only device meetings check encryption, and an empty or null serial skips the
                // lookup. A device reporting isEncrypt == 1 ends with
                // MULTI_CALL_FAILED_DEVICE_ENCRYPT before any room is requested.
                if (!TextUtils.isEmpty(deviceSerial)) {
                    //判断设备是否开启加密
                    val deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial)
                    if (deviceInfo.isEncrypt == 1) {
                        callback?.onError(
                            EvcErrorMessage.MULTI_CALL_FAILED_DEVICE_ENCRYPT.code,
                            EvcErrorMessage.MULTI_CALL_FAILED_DEVICE_ENCRYPT.desc
                        )
                        return@thread
                    }
                }
                //get room info
                val roomInfoResp =
                    if (operationEnum == EvcOperationEnum.CALL)
                        ServerInfoManager.getInstance().genRoomInfoByPassword(password)
                    else
                        ServerInfoManager.getInstance().getRoomInfoByRoomId(roomId)
                mRoomId = roomInfoResp.roomId
                startVideoTalk(
                    operationEnum,
                    roomInfoResp.roomId,
                    password,
                    roomInfoResp.vtmIp,
                    roomInfoResp.vtmPort,
                    deviceSerial,
                    deviceChannelNo
                )
            } catch (e: BaseException) {
                // Any failure here, including one thrown by startVideoTalk, starts teardown before
                // reporting. quitMeeting works on its own thread, so onError can arrive before
                // mRoomId is cleared. BaseException keeps its own code, other exceptions map to
                // UNKNOWN, and a null message is reported as an empty string.
                LogUtil.e(TAG, e.message, e)
                quitMeeting()
                callback?.onError(e.errorCode, e.message ?: "")
            } catch (e: Exception) {
                LogUtil.e(TAG, e.message, e)
                quitMeeting()
                callback?.onError(EvcErrorMessage.UNKNOWN.code, e.message ?: "")
            }
        }
    }

    /**
     * 开始和设备或这终端通话
     * @param operationEnum EvcOperationEnum 执行操作
     * @param roomId Int 创建或这加入通话必传的房间号
     * @param password String 创建通话可选传的通话密码
     */
    private fun startVideoTalk(
        operationEnum: EvcOperationEnum,
        roomId: Int,
        password: String? = null,
        vtmIp: String,
        vtmPort: Int,
        deviceSerial: String? = "",
        deviceChannelNo: Int = 1
    ) {
        val evcParam = EvcParam()
        evcParam.needToken = true//是否需要vtm服务器返回token
        // A CALL with a device serial targets that device's channel on the main stream with
        // device-token auth. A CALL without a serial, and ANSWER, target a meeting app with
        // room-password auth. Every branch sets roomId.
        if (operationEnum.code == EvcOperationEnum.CALL.code) {
            if (!TextUtils.isEmpty(deviceSerial)) {
                evcParam.otherId = deviceSerial
                evcParam.otherChannelId = deviceChannelNo
                evcParam.devStreamType = EvcDevStreamType.MAIN_STREAM
                evcParam.authType = EvcAuthType.DEVICE_TOKEN
                evcParam.otherClientType = EvcClientType.MEETING_DEVICE
            } else {
                evcParam.otherClientType = EvcClientType.MEETING_APP
                evcParam.authType = EvcAuthType.ROOM_PASSWORD
            }
            evcParam.roomId = roomId
        } else {
            evcParam.otherClientType = EvcClientType.MEETING_APP
            evcParam.authType = EvcAuthType.ROOM_PASSWORD
            evcParam.roomId = roomId
        }
        evcParam.operation = operationEnum//执行操作
        evcParam.serverIp = vtmIp//服务器ip
        evcParam.serverPort = vtmPort//服务器port
        evcParam.selfClientType = EvcClientType.ANDROID_PHONE //自己的客户端类型：手机端
        evcParam.streamType = EvcStreamType.MEETING_TALK //对讲类型为会议
        // The constructor username, which is empty unless the caller set it.
        evcParam.selfId = username
        // The media flags are read once, here. Later enableCamera and enableMic calls update them
        // and start or stop the stream directly.
        evcParam.enableAudio = enableMic
        evcParam.enableVideo = enableCamera
        evcParam.password = password //创建会议时设置的会议密码
        startVideoTalk(evcParam)
    }

    /**
     * Leaves deviceSerial empty, so no device lookup happens and the other side is a meeting app
     * authenticated by room password.
     */
    fun createMeeting(password: String? = null) {
        createOrJoinMeeting(EvcOperationEnum.CALL, password = password)
    }

    /**
     * Uses the same CALL path but targets the given device channel, channel 1 by default, and
     * fails early if the device is encrypted.
     */
    fun createMeetingWithDevice(deviceSerial: String, deviceChannelNo: Int = 1, password: String? = null) {
        createOrJoinMeeting(
            EvcOperationEnum.CALL,
            deviceSerial = deviceSerial,
            deviceChannelNo = deviceChannelNo,
            password = password
        )
    }

    /**
     * 禁/启用视频, 传true为启用视频，传false为禁用摄像头，相当于隐私模式
     * @param isEnable Boolean
     */
    fun enableCamera(isEnable: Boolean) {
        // Stored first, so a create or join made afterwards starts with the same camera state.
        enableCamera = isEnable
        if (isEnable) {
            startVideo()
        } else {
            stopVideo()
        }
    }

    /**
     * 禁/启用音频, 传true为启用音频，传false为禁用音频
     * @param isEnable Boolean
     */
    fun enableMic(isEnable: Boolean) {
        enableMic = isEnable
        if (isEnable) {
            startAudio()
        } else {
            stopAudio()
        }
    }

    /**
     * True from the moment room info arrives until the quit thread clears mRoomId, not only while
     * media is flowing.
     */
    fun isTalking(): Boolean {
        return mRoomId != null
    }

    /**
     * The ANSWER path joins an existing roomId. deviceSerial stays empty, so no encryption check
     * runs.
     */
    fun joinMeeting(roomId: Int, password: String? = null) {
        createOrJoinMeeting(EvcOperationEnum.ANSWER, roomId, password = password)
    }

    /**
     * 离开会议室
     * @param roomId Int
     */
    fun leaveRoom(roomId: Int) {
        // Only detaches the display for the given id by passing a null surface. It neither stops
        // the talk nor clears mRoomId.
        setDisplay(null, roomId)
    }

    /**
     * 退出会议并回收资源
     */
    fun quitMeeting() {
        // Teardown runs in the order stopVideoTalk, release, then clear, so isTalking stays true
        // until the first two have returned.
        thread {
            stopVideoTalk()
            release()
            mRoomId = null
        }
    }

    /**
     * 会议中有新用户加入时，调用此接口，用于渲染新用户的视频画面
     * @param textureView TextureView 需要渲染新用户画面的TextureView
     * @param clientId Int 加入用户的id
     */
    fun showJoinUser(textureView: TextureView, clientId: Int) {
        // A surface that already exists is bound immediately, because onSurfaceTextureAvailable
        // will not fire for it. The listener handles surfaces created later.
        if (textureView.isAvailable) {
            setDisplay(Surface(textureView.surfaceTexture), clientId)
        }
        textureView.surfaceTextureListener = (object : TextureView.SurfaceTextureListener {
            private val TAG = "MeetSurfaceTextureListener"
            // Records whether a size change has been seen yet for this view.
            var mLastSurface: SurfaceTexture? = null
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                LogUtil.d(TAG, "onSurfaceTextureAvailable  " + clientId)
                setDisplay(Surface(surface), clientId)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                LogUtil.d(TAG, "onSurfaceTextureAvailable  " + clientId)
                //首次回调时设置显示，之后只刷新窗口
                if (mLastSurface == null) {
                    setDisplay(Surface(surface), clientId)
                    mLastSurface = surface
                } else {
                    refreshWindow(clientId)
                }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                LogUtil.d(TAG, "onSurfaceTextureDestroyed  " + clientId)
                // Unbinds the client before the surface goes away. Returning true lets TextureView
                // release the SurfaceTexture itself.
                setDisplay(null, clientId)
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

        })
    }

    /**
     * Forwards call-established, join, quit, room-created and onMessage events to the callback,
     * with onMessage delivered as onError. Bad-network and lucid messages are only logged, and the
     * hang-up, no-answer and refusal events do nothing.
     */
    class InnerCallback(val callback: CallBack?) : EvcMsgCallback() {
        private val TAG = InnerCallback::class.java.simpleName

        override fun onBadNet(level: Int) {
            LogUtil.d(TAG, "onBadNet: $level")
        }

        override fun onCallEstablished(width: Int, height: Int, roomId: Int) {
            LogUtil.d(TAG, "onCallEstablished: width=$width, height=$height clientId=$roomId")
            // The SDK's call-established event reaches the caller as onFirstFrameDisplayed, with
            // the size and roomId passed through unchanged.
            callback?.onFirstFrameDisplayed(width, height, roomId)
        }

        override fun onJoinRoom(roomId: Int, clientId: Int, username: String) {
            LogUtil.d(TAG, "onJoinRoom: $roomId, $clientId, $username")
            callback?.onJoinRoom(roomId, clientId, username)
        }

        override fun onMessage(code: Int, message: String) {
            LogUtil.e(TAG, "onMessage: $code\n$message")
            callback?.onError(code, message)
        }

        override fun onOtherHangedUp() {
        }

        override fun onOtherNoneAnswered() {
        }

        override fun onOtherRefused() {
        }

        override fun onQuitRoom(roomId: Int, clientId: Int) {
            LogUtil.d(TAG, "onQuitRoom: $roomId, $clientId")
            callback?.onQuitRoom(roomId, clientId)
        }

        override fun onRcvLucidMsg(message: String) {
            LogUtil.e(TAG, "onRcvLucidMsg: $message")
        }

        override fun onRoomCreated(roomId: Int) {
            LogUtil.d(TAG, "onRoomCreated: $roomId")
            callback?.onRoomCreated(roomId)
        }
    }

    /**
     * Implemented by the caller. onError receives both SDK messages and failures raised inside
     * createOrJoinMeeting.
     */
    interface CallBack {
        fun onBadNet(level: Int)
        fun onError(code: Int, desc: String)

        /**
         *
         * @param width Int
         * @param height Int
         * @param roomId 第一帧渲染房间号
         */
        fun onFirstFrameDisplayed(width: Int, height: Int, roomId: Int)

        /**
         * 用户加入会议室
         * @param roomId Int
         * @param localId Int
         * @param username String
         */
        fun onJoinRoom(roomId: Int, localId: Int, username: String)

        /**
         * 用户退出会议室
         * @param roomId Int 用户房间号
         * @param localId Int 用户id
         */
        fun onQuitRoom(roomId: Int, localId: Int)

        /**
         * 新创建房间号回调
         * @param roomId Int
         */
        fun onRoomCreated(roomId: Int)
    }

}
