/*
 * Turns WebApi linkage requests into Observables for any LinkageStore, which supplies the service
 * and a linkageList stream. Each LinkageOps helper takes the store as target. When a required
 * argument is null, the helper fails at once with a GHError built from the error_msg_param_null
 * string; otherwise it subscribes to the matching WebApi call. Linkages are also cached on the
 * service's user session, which findLinkageById reads and fetchLinkageList refreshes.
 */
package unnamed

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.GHLinkageStatus
import cn.obtelio.greenhomelib.gen.createLinkage as createLinkageRequest
import cn.obtelio.greenhomelib.gen.getLinkageInfo
import cn.obtelio.greenhomelib.gen.getLinkageList
import cn.obtelio.greenhomelib.gen.updateLinkageStatus as updateLinkageStatusRequest
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable

interface LinkageStore {
    val service:GHService
    val linkageList:Observable<Array<GHLinkage>>

    object LinkageOps {
        @JvmStatic
        fun createLinkage(target: LinkageStore, linkage: GHLinkage?): Observable<GHLinkage> = Observable.create {
            if (linkage == null) {
                it.onError(GHError(target.service.getString(R.string.error_msg_param_null)))
                return@create
            }

            // The linkage is created against AccountStore2.gatewaySn, and the block given to
            // lineToComplete subscribes to target.linkageList.
            WebApi.createLinkageRequest(
                null, AccountStore2.gatewaySn, null,
                linkage.name,
                linkage.type,
                linkage.status,
                linkage.actions,
                linkage.condition
            ).lineToComplete(it) {
                target.linkageList.subscribeNone()
            }
        }

        @JvmStatic
        fun findLinkageById(target: LinkageStore, id: String?): GHLinkage? {
            // Returns null when there is no session, no cached linkages or no match; a null id
            // matches only a linkage whose id is also null.
            return target.service.userSession?.linkages?.find { it.id == id }
        }

        @JvmStatic
        fun fetchLinkageList(target: LinkageStore): Observable<Array<GHLinkage>> = Observable.create { emitter ->
            target.service.userSession?.getLinkagesArray()?.apply(emitter::onNext)

            // Cached linkages, if any, are emitted before this request. Its result then replaces
            // the session cache and is emitted second, and disposing the subscriber also disposes
            // the request.
            emitter.setDisposable(WebApi.getLinkageList().subscribe({ response ->
                target.service.userSession?.updateLinkages(response.first)
                emitter.onNext(response.first)
            }, {
                Thread.sleep(500)
                emitter.onError(it)
            }, {
                emitter.onComplete()
            }))
        }

        @JvmStatic
        fun fetchLinkageInfo(target: LinkageStore, id: String?): Observable<GHLinkage> = Observable.create {
            if (id == null) {
                it.onError(GHError(target.service.getString(R.string.error_msg_param_null)))
                return@create
            }

            WebApi.getLinkageInfo(id).lineTo(it)
        }

        @JvmStatic
        fun updateLinkageStatus(
            target: LinkageStore,
            status: GHLinkageStatus?,
            id: String?
        ): Observable<Unit> = Observable.create {
            // Both id and status are required; if either is null, the stream errors before any
            // request is sent.
            if (id == null || status == null) {
                it.onError(GHError(target.service.getString(R.string.error_msg_param_null)))
                return@create
            }

            WebApi.updateLinkageStatusRequest(status, id).lineTo(it)
        }
    }
}
