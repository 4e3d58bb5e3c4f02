/*
 * Runs server operations for the single device held in gHDevice, each returned as an Observable
 * that works only when subscribed. Updating and deleting need the device's id, and control needs
 * its address. If that field is null, the Observable errors with a GHError and no request is made.
 * After a successful update or delete, Unit is pushed into deviceMemoryObservable to tell
 * listeners the stored devices changed. Control does not push anything.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHDevice
import cn.obtelio.greenhomelib.gen.changeDeviceInfo
import cn.obtelio.greenhomelib.gen.controlDevice
import cn.obtelio.greenhomelib.gen.delDevice
import cn.obtelio.greenhomelib.http.WebApi
import io.reactivex.rxjava3.core.Observable
import unnamed.AppContext
import io.reactivex.rxjava3.core.Emitter
import unnamed.GHError
import unnamed.getContext
import unnamed.deviceMemoryObservable
import unnamed.lineTo
import unnamed.lineToComplete

interface GHDeviceInterface {

    /**
     * Read on each subscription, so every request uses the device's field values at that moment,
     * not when the Observable was created.
     */
    val gHDevice : GHDevice

    fun changeDeviceInfo() : Observable<Unit> {
        return Observable.create {
            emitChangeDeviceInfo(it)
        }
    }

    fun deleteDevice() : Observable<Unit> {
        return Observable.create {
            emitDelDevice(it)
        }
    }

    fun controlDevice(identifier: String?, value: String?): Observable<Unit> {
        return Observable.create {
            emitControlDevice(identifier, value, it)
        }
    }

    /**
     * id is copied into a local so the null check smart-casts it for the request.
     */
    private fun emitChangeDeviceInfo(emitter : Emitter<Unit>) {
        with(gHDevice) {
            val deviceId = id
            if(deviceId == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_illegal)))
                return
            } else {
                // Every editable field is sent together from the current gHDevice, in the order
                // changeDeviceInfo expects, with the checked id last.
                WebApi.changeDeviceInfo(productId, name, address, type, zoneId, template, protocol_, deviceId)
                        .lineToComplete(emitter, { deviceMemoryObservable.onNext(Unit) } )
            }
        }
    }

    private fun emitDelDevice(emitter : Emitter<Unit>) {
        with(gHDevice) {
            val deviceId = id
            if(deviceId == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_illegal)))
                return
            }
            // Listeners of deviceMemoryObservable are notified only through the lineToComplete
            // callback, not on the null-id error path.
            WebApi.delDevice(deviceId).lineToComplete(emitter, { deviceMemoryObservable.onNext(Unit) } )
        }
    }

    /**
     * identifier and value are passed through unchecked and may be null. Only the device address
     * is required.
     */
    private fun emitControlDevice(identifier: String?, value: String?, emitter : Emitter<Unit> )  {
        with(gHDevice) {
            val deviceAddr = address
            if(deviceAddr == null) {
                emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_null)))
                return
            }
            WebApi.controlDevice(identifier, value, deviceAddr).lineTo(emitter)
        }
    }
}
