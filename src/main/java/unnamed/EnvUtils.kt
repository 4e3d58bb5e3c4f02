package unnamed

import cn.obtelio.greenhomelib.model.RecvMsg
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The gateway found on the local network (its NSDP answer), or null when none is known.
 */
var recvMsg: RecvMsg? = null

/** Fires when the server asks for a new login. */
val reLoginObservable: PublishSubject<Unit> = PublishSubject.create()

/** Fires when the user was removed from the apartment. */
val userRemovedObservable: PublishSubject<Unit> = PublishSubject.create()

/** Fires when the gateway's local address becomes known. */
val gatewayLocalHostObservable: PublishSubject<Unit> = PublishSubject.create()

object EnvUtils {
    @JvmStatic
    fun getGatewayMsg(): RecvMsg? = recvMsg

    /** Requests that may go to the gateway do so while a gateway is known. */
    @JvmStatic
    fun isGateway(): Boolean = recvMsg != null

    @JvmStatic
    fun getReLoginEvent(): PublishSubject<Unit> = reLoginObservable

    @JvmStatic
    fun reloginSubject(): PublishSubject<Unit> = reLoginObservable

    @JvmStatic
    fun getUserRemovedEvent(): PublishSubject<Unit> = userRemovedObservable

    @JvmStatic
    fun userRemovedSubject(): PublishSubject<Unit> = userRemovedObservable
}
