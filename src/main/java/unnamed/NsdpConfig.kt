package unnamed

import cn.obtelio.greenhomelib.model.RecvMsg
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger

/**
 * Settings of the local gateway discovery (NSDP, an SSDP-like exchange over UDP multicast): the
 * search goes to GROUP:PORT, answers come back to the local port the request names.
 */
object NsdpConfig {
    const val GROUP = "239.255.255.250"
    const val PORT = 1900
    const val LOCAL_PORT = 1912

    private val bus = NsdpBus()

    @JvmStatic
    fun tag(): String = "Nsdp"

    /** Wait before receiving again after a socket failure, in ms. */
    @JvmStatic
    fun retryDelay(): Long = 3000L

    @JvmStatic
    fun bus(): NsdpBus = bus
}

/**
 * Takes a gateway's answer or NOTIFY: when it is the gateway of the selected home
 * (AccountStore2.gatewaySn), it becomes the known gateway (recvMsg) and gatewayLocalHostObservable
 * fires, so requests may go to the gateway's local address.
 */
class NsdpBus {
    fun dispatch(msg: RecvMsg) {
        val sn = msg.agent?.sn ?: return
        if (sn != AccountStore2.gatewaySn || msg.location == null) {
            return
        }
        Logger.i(NsdpConfig.tag(), "Gateway $sn at ${msg.location}")
        recvMsg = msg
        gatewayLocalHostObservable.onNext(Unit)
    }
}
