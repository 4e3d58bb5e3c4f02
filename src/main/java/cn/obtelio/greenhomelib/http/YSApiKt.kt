/*
 * Wraps device-setting endpoints of the YS open API as extension functions on YSApi.Companion,
 * each posting to one path under Constants.ysBaseUrl. Each function gets the shared instance
 * through requireInstance and builds a request model holding the current token and the device
 * serial. A JsonUtil extension serializes that model, and the function posts the resulting JSON
 * string. Setters go through postJsonNoResult and yield Observable<Unit>, while getters go through
 * postJson with a lambda that turns the reply into a model. The token is read while the body is
 * built, which happens when the function is called, so requireInstance must succeed at that point.
 */
package cn.obtelio.greenhomelib.http

import cn.obtelio.greenhomelib.constant.Constants
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.model.YSDeviceEncrypt
import cn.obtelio.greenhomelib.model.YSDeviceExtraCapacity
import cn.obtelio.greenhomelib.model.YSDeviceMobile
import cn.obtelio.greenhomelib.model.YSDeviceScene
import cn.obtelio.greenhomelib.model.YSPtzMirror
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import unnamed.FlipMode
import unnamed.encryptToJson
import unnamed.mirrorToJson
import unnamed.mobileToJson
import unnamed.parseDeviceMobile
import unnamed.parseDeviceScene
import unnamed.parseExtraCapacity
import unnamed.sceneToJson

/**
 * 开启设备加密
 * @param deviceSerial 设备序列号
 */
val deviceEncryptOnUrl = "${Constants.ysBaseUrl}/api/lapp/device/encrypt/on"
/**
 * Only the serial and token go into the body; no validate code is passed here, unlike the request
 * that turns encryption off.
 */
fun YSApi.Companion.enableDeviceEncrypt(deviceSerial: String?): Observable<Unit> {
    return requireInstance()
            .postJsonNoResult(deviceEncryptOnUrl,
                    JsonUtil.encryptToJson(
                            YSDeviceEncrypt(requireInstance().getToken(), deviceSerial)
                    ).toString())
}

/**
 * 关闭设备加密
 * @param deviceSerial 设备序列号
 * @param validateCode 验证码
 */
val deviceEncryptOffUrl = "${Constants.ysBaseUrl}/api/lapp/device/encrypt/off"
/**
 * The validate code travels in the same YSDeviceEncrypt model as the token and serial, and the
 * shared encryptToJson serializes all three.
 */
fun YSApi.Companion.disableDeviceEncrypt(deviceSerial: String?, validateCode: String?): Observable<Unit> {
    return requireInstance()
            .postJsonNoResult(deviceEncryptOffUrl,
                    JsonUtil.encryptToJson(
                            YSDeviceEncrypt(requireInstance().getToken(), deviceSerial, validateCode)
                    ).toString())
}

/**
 * 获取设备场景开关状态
 * @param deviceSerial 设备序列号
 * @return 返回通道状态
 */
val sceneSwitchStatusUrl = "${Constants.ysBaseUrl}/api/lapp/device/scene/switch/status"
fun YSApi.Companion.getYsDeviceSceneStatus(deviceSerial: String?): Observable<YSDeviceScene> {
    return requireInstance()
            .postJson(sceneSwitchStatusUrl,
                    JsonUtil.sceneToJson(
                            YSDeviceScene(requireInstance().getToken(), deviceSerial)).toString()
            ) {
                // Parsing is handed to parseDeviceScene, and whatever it returns becomes the item
                // the Observable emits.
                JsonUtil.parseDeviceScene(it)
            }
}

/**
 * 设置设备通道开关状态
 * @param deviceSerial 设备序列号
 * @param channelNo    通道编号
 * @param enable       开关状态
 */
val sceneSwitchSetUrl = "${Constants.ysBaseUrl}/api/lapp/device/scene/switch/set"
/**
 * channelNo and enable are passed unchanged into the scene model and serialized by sceneToJson.
 */
fun YSApi.Companion.setDeviceScene(deviceSerial: String?,
                                   channelNo: Int?,
                                   enable: GHBoolEnum?) : Observable<Unit> {
    return requireInstance()
            .postJsonNoResult(sceneSwitchSetUrl,
                    JsonUtil.sceneToJson(
                            YSDeviceScene(requireInstance().getToken(), deviceSerial,
                                    channelNo, enable)).toString())
}

/**
 * 获取设备移动侦测状态
 * @param deviceSerial 设备序列号
 * @return 返回移动侦测状态
 */
val mobileStatusGetUrl = "${Constants.ysBaseUrl}/api/lapp/device/mobile/status/get"
fun YSApi.Companion.getYsDeviceMobileStatus(deviceSerial: String?): Observable<YSDeviceMobile> {
    // The request body reuses the scene model and serializer with only the token and serial, while
    // the reply is parsed as a YSDeviceMobile.
    return requireInstance().postJson(mobileStatusGetUrl,
            JsonUtil.sceneToJson(YSDeviceScene(requireInstance().getToken(), deviceSerial)).toString()
    ) {
            JsonUtil.parseDeviceMobile(it)
    }
}

/**
 * 设置设备侦测告警状态
 * @param deviceSerial 设备序列号
 * @param channelNo    通道编号
 * @param enable       开关状态
 */
val mobileStatusSetUrl = "${Constants.ysBaseUrl}/api/lapp/device/mobile/status/set"
/**
 * Unlike the scene setter, this body is built from YSDeviceMobile through mobileToJson.
 */
fun YSApi.Companion.setYsDeviceMobileStatus(deviceSerial: String?,
                                            channelNo: Int?,
                                            enable: GHBoolEnum?) : Observable<Unit> {
    return requireInstance()
            .postJsonNoResult(mobileStatusSetUrl,
                    JsonUtil.mobileToJson(
                            YSDeviceMobile(requireInstance().getToken(), deviceSerial,
                                    channelNo, enable)).toString())
}

/**
 * 获取设备拓展能力集
 * @param deviceSerial 设备序列号
 * @return 返回设备能力集
 */
val deviceCapacityUrl = "${Constants.ysBaseUrl}/api/lapp/device/capacity"
fun YSApi.Companion.getYsDeviceExtraCapacity(deviceSerial: String?): Observable<YSDeviceExtraCapacity> {
    // As with the mobile status query, the body is the token-and-serial scene JSON, and only the
    // parser differs.
    return requireInstance().postJson(deviceCapacityUrl,
            JsonUtil.sceneToJson(
                    YSDeviceScene(requireInstance().getToken(), deviceSerial)
            ).toString()) {
        JsonUtil.parseExtraCapacity(it)
    }
}

/**
 * 设置设备通道的镜像状态
 */
val ptzMirrorUrl = "${Constants.ysBaseUrl}/api/lapp/device/ptz/mirror"
/**
 * The FlipMode command, the channel number and the serial go into YSPtzMirror, which mirrorToJson
 * serializes.
 */
fun YSApi.Companion.setYsPtzMirror(deviceSerial: String?, //设备序列号
                                   channelNo: Int?,      //通道序号
                                   command: FlipMode?    //镜像模式
) : Observable<Unit> {
    return requireInstance().postJsonNoResult(ptzMirrorUrl,
            JsonUtil.mirrorToJson(
                    YSPtzMirror(requireInstance().getToken(), deviceSerial, channelNo, command)
            ).toString())

}
