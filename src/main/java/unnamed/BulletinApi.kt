/*
 * Exposes the community bulletin list as an Observable that emits the bulletins paired with their
 * paging info.
 */
package unnamed

import cn.obtelio.greenhomelib.gen.GHBulletin
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import cn.obtelio.greenhomelib.gen.getBulletinList
import cn.obtelio.greenhomelib.http.WebApi
import io.reactivex.rxjava3.core.Observable

/**
 * The community's bulletins.
 */
interface BulletinApi {
    /**
     * Observable.create runs the request again for every subscriber. Because this is a default
     * method, implementers inherit it.
     */
    fun getBulletins(): Observable<Pair<Array<GHBulletin>, GHSaasListResult>> =
        Observable.create { WebApi.getBulletinList().lineTo(it) }
}
