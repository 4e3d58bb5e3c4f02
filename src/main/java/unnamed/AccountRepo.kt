package unnamed

import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable

/**
 * Loads the account's apartments and followed communities into the session again; their setters
 * pick the default apartment and community. Emits once when both lists arrived.
 */
object AccountRepo {
    @JvmStatic
    fun reload(service: GHService): Observable<Unit> =
        service.getUserApartmentList()
            .flatMap { service.getAttentionAuthCommunities() }
            .map { }
}
