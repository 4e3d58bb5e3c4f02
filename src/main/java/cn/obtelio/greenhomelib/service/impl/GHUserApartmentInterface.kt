/*
 * Exposes fetching and modifying the apartment in gHUserApartment as lazy Observables that fail
 * with a GHError when the id is missing. Fetching forwards the WebApi result straight to the
 * emitter. Modifying also passes lineToNext a block that selects the block's argument as the
 * apartment on the service.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHUserApartment
import cn.obtelio.greenhomelib.gen.getApartmentInfo
import cn.obtelio.greenhomelib.gen.modifyApartment
import cn.obtelio.greenhomelib.http.WebApi

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import unnamed.GHError
import unnamed.getContext
import unnamed.lineTo
import unnamed.lineToNext

interface GHUserApartmentInterface {
    val gHUserApartment: GHUserApartment

    fun getApartmentInfo(): Observable<GHUserApartment> = Observable.create { emitApartmentInfo(it) }
    fun modifyApartment(): Observable<GHUserApartment> = Observable.create { emitModifyApartment(it) }

    private fun emitApartmentInfo(emitter: ObservableEmitter<GHUserApartment>) {
        val id = gHUserApartment.id
        // This check uses the error_msg_param_illegal message, not the error_msg_param_null one
        // used for linkages.
        if (id == null) {
            emitter.onError(GHError(getContext()?.getString(R.string.error_msg_param_illegal)))
        } else {
            WebApi.getApartmentInfo(id).lineTo(emitter)
        }
    }

    private fun emitModifyApartment(emitter: ObservableEmitter<GHUserApartment>) {
        val id = gHUserApartment.id
        if (id == null) {
            emitter.onError(GHError(getContext()?.getString(R.string.error_msg_param_illegal)))
        } else {
            WebApi.modifyApartment(id).lineToNext(emitter) {
                (getContext() as BaseApplication).ghService?.run {
                    selectApartment(it)
                }
            }
        }
    }
}
