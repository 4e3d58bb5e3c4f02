/*
 * Runs an Android service that owns one NsdpSocket, sends search requests over it and reads
 * incoming messages in an endless background loop. onCreate builds the socket and starts the loop.
 * sendSearchMessage stores the search's sequence as sessionId, and routeResponse later compares
 * that with the sn of each "HTTP/1.1 200 OK" reply before passing the reply to the socket. NOTIFY
 * messages that carry an agent sn are dispatched on NsdpConfig.bus(). onDestroy clears running and
 * closes the socket, which ends the loop.
 */
package cn.obtelio.greenhomelib.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import cn.obtelio.greenhomelib.model.RecvMsg
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.WifiUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountStore2
import unnamed.NsdpConfig
import unnamed.NsdpSocket
import unnamed.SsdpSearchRequest

/**
 *  @description : 用来处理Nsdp接收，发送等
 */
class GHNsdpService : Service() {
    /**
     * The intent names the service only by action. GHServiceManager sets the package before
     * starting it, because the platform rejects implicit service intents.
     */
    companion object {
        fun getServiceIntent(): Intent {
            return Intent("cn.obtelio.greenhome.service.GHNsdpService")
        }
    }

    /**
     * Bound clients get this same service instance back, so they can call sendSearchMessage
     * directly.
     */
    private val binder = NsdpBinder()
    var socket: NsdpSocket? = null
    /**
     * Sequence of the latest search. Until a search is sent, only a reply with sn "0" matches it.
     */
    private var sessionId = 0
    /**
     * Volatile because onDestroy writes it on the main thread while the receive coroutine reads
     * it.
     */
    @Volatile
    private var running = true

    inner class NsdpBinder : Binder() {
        fun getService(): GHNsdpService {
            return this@GHNsdpService
        }
    }

    /**
     * Nsdp组播消息
     */
    fun sendSearchMessage() {
        // Runs in a coroutine, so the caller is not blocked. The 2-second wait comes before the
        // Wi-Fi and gateway checks.
        GlobalScope.launch {
            delay(2000)
            Logger.i(NsdpConfig.tag(), "Send Nsdp SearchMsg")

            val wifiUtils = WifiUtils.getInstance(applicationContext)
            // Without a Wi-Fi IP address or a gateway serial, no search is sent and nothing is
            // reported.
            val localIp = wifiUtils?.getIpAddress() ?: return@launch
            // NsdpConfig.LOCAL_PORT is used only when there is no socket.
            val localPort = socket?.getPort() ?: NsdpConfig.LOCAL_PORT
            val gatewaySn = AccountStore2.gatewaySn ?: return@launch
            val searchMsg = SsdpSearchRequest(localIp, localPort, gatewaySn)

            // Set before sending, so a reply that arrives at once can already match in
            // routeResponse.
            sessionId = searchMsg.sequence.toInt()

            // A failed send is only printed, and sessionId keeps the new sequence.
            try {
                socket?.send(searchMsg.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBind(p0: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.i(NsdpConfig.tag(), "GHNsdpService Create")
        socket = NsdpSocket(this)
        recvMsgRegister()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sendBroadcast(Intent("cn.obtelio.greenhome.service.ACTION_NH_NSDP_SERVICE_START"))
        // The sticky return lets the platform recreate the service after it is killed, and
        // onCreate then builds a fresh socket and loop. The start broadcast goes out on every
        // start command.
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        // Closing the socket ends the blocking receive, so the loop sees running and stops.
        socket?.close()
        super.onDestroy()
    }

    /**
     * 从此处不停收取Nsdp消息并处理
     */
    private fun recvMsgRegister() {
        GlobalScope.launch {
            while (running) {
                val datagramPacket = try {
                    socket?.receive()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A null packet means there is no socket or the receive failed, so (unless the
                // service was destroyed) the socket is rebuilt or reopened, then the loop waits
                // NsdpConfig.retryDelay() before trying again.
                if (datagramPacket == null) {
                    if (!running) break
                    // recreate socket
                    if (socket == null) {
                        socket = NsdpSocket(this@GHNsdpService)
                    } else if (socket?.isOpen() == false) {
                        socket?.reopen()
                        Logger.i(NsdpConfig.tag(), "recreate Nsdp Socket")
                    }
                    delay(NsdpConfig.retryDelay())
                    continue
                }
                // 获取到最新NsdpMessage
                val data = datagramPacket.data
                val length = datagramPacket.length
                // Only length bytes are decoded, because the buffer can be larger than the packet.
                // The default charset is used.
                val msgStr = String(data, 0, length)
                val recvMsg = RecvMsg.parseMessage(msgStr)
                Logger.i(NsdpConfig.tag(), "RecvNsdpMsg -> $recvMsg")
                // 获取到的消息类型
                when (recvMsg.startLine) {
                    "HTTP/1.1 200 OK" -> {
                        routeResponse(recvMsg)
                    }
                    "NOTIFY * HTTP/1.1" -> {
                        routeNotify(recvMsg)
                    }
                }
            }
        }
    }

    /**
     * 处理HTTP响应类型
     */
    private fun routeResponse(msg: RecvMsg) {
        // For example, after a search with sequence 42, only a 200 reply whose sn is "42" reaches
        // handleResponse.
        if (msg.sn != null && msg.sn == sessionId.toString()) {
            socket?.handleResponse(msg)
        }
    }

    /**
     * 处理HTTP NOTIFY 类型
     */
    private fun routeNotify(msg: RecvMsg) {
        // A NOTIFY without an agent, or with an agent that has no sn, is dropped.
        if (msg.agent?.sn != null) {
            NsdpConfig.bus().dispatch(msg)
        }
    }
}
