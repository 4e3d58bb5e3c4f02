/*
 * Wraps deleting and updating the linkage held in gHLinkage as lazy RxJava Observables. Each
 * public method defers to a private emitter that checks the id and reports a GHError through the
 * emitter when it is missing. Otherwise it calls WebApi and links the result to the emitter. Both
 * paths hand lineToComplete a block that subscribes to the service's linkageList again.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHLinkage
import cn.obtelio.greenhomelib.gen.deleteLinkage
import cn.obtelio.greenhomelib.gen.updateLinkage
import cn.obtelio.greenhomelib.http.WebApi

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import unnamed.GHError
import unnamed.getContext
import unnamed.lineToComplete
import unnamed.subscribeNone

interface GHLinkageInterface {
    val gHLinkage: GHLinkage

    /**
     * Observable.create runs nothing until something subscribes, and every new subscriber repeats
     * the request.
     */
    fun deleteLinkage(): Observable<Unit> = Observable.create { emitDeleteLinkage(it) }
    fun updateLinkage(): Observable<GHLinkage> = Observable.create { emitUpdateLinkage(it) }

    private fun emitDeleteLinkage(emitter: ObservableEmitter<Unit>) {
        val id = gHLinkage.id
        // A missing id fails at once with a localized message, and that message is null if no
        // context is available.
        if (id == null) {
            emitter.onError(GHError(getContext()?.getString(R.string.error_msg_param_null)))
        } else {
            WebApi.deleteLinkage(id).lineToComplete(emitter) {
                (getContext() as BaseApplication).ghService?.run {
                    linkageList.subscribeNone()
                }
            }
        }
    }

    private fun emitUpdateLinkage(emitter: ObservableEmitter<GHLinkage>) {
        val id = gHLinkage.id
        if (gHLinkage == null || id == null) {
            emitter.onError(GHError(getContext()?.getString(R.string.error_msg_param_null)))
        } else {
            WebApi.updateLinkage(
                id = gHLinkage.id,
                name = gHLinkage.name,
                status = gHLinkage.status,
                actions = gHLinkage.actions,
                condition = gHLinkage.condition,
                linkageId = id
            ).lineToComplete(emitter) {
                (getContext() as BaseApplication).ghService?.run {
                    linkageList.subscribeNone()
                }
            }
        }
    }
}
