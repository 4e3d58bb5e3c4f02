/*
 * Wraps WebApi calls as cold Observables: each subscription starts its own WebApi call and
 * forwards values, error and completion through lineTo. The inner Disposable is set on the
 * emitter, so disposing the outer stream disposes the call. Implementers supply only service,
 * which fetchVoipInfo uses to store its result.
 */
package unnamed

import cn.obtelio.greenhomelib.gen.GHIpc
import cn.obtelio.greenhomelib.gen.GHMonitorInfo
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import cn.obtelio.greenhomelib.gen.GHVideoStream
import cn.obtelio.greenhomelib.gen.GHVoipInfo
import cn.obtelio.greenhomelib.gen.getIpcList
import cn.obtelio.greenhomelib.gen.getMonitorList
import cn.obtelio.greenhomelib.gen.getVoipInfo
import cn.obtelio.greenhomelib.gen.renewDeviceVideoStream
import cn.obtelio.greenhomelib.gen.startDeviceVideoStream
import cn.obtelio.greenhomelib.gen.stopDeviceVideoStream
import cn.obtelio.greenhomelib.gen.unlockDevice
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable

/**
 * Door stations, public cameras and the video intercom account.
 */
interface VideoApi {
    /**
     * Only fetchVoipInfo reads it, to reach accountManager; a null accountManager just skips
     * storing the intercom account.
     */
    val service: GHService

    fun getMonitorList(): Observable<Pair<Array<GHMonitorInfo>, GHSaasListResult>> =
        Observable.create { it.setDisposable(WebApi.getMonitorList().lineTo(it)) }

    fun getIpcList(): Observable<Pair<Array<GHIpc>, GHSaasListResult>> =
        Observable.create { it.setDisposable(WebApi.getIpcList().lineTo(it)) }

    /**
     * Starts a camera's stream, or renews the stream streamCode names.
     */
    fun getVideoStream(deviceId: String, streamCode: String? = null): Observable<GHVideoStream> =
        Observable.create {
            // Each subscription re-checks streamCode, so one returned Observable always does the
            // same call, start or renew.
            if (streamCode == null) {
                it.setDisposable(WebApi.startDeviceVideoStream(id = deviceId).lineTo(it))
            } else {
                it.setDisposable(WebApi.renewDeviceVideoStream(deviceId, streamCode).lineTo(it))
            }
        }

    /**
     * Stops the stream; with no stream there is nothing to stop.
     */
    fun pushVideoStream(deviceId: String, streamCode: String?): Observable<Unit> =
        if (streamCode == null) Observable.just(Unit)
        else Observable.create { it.setDisposable(WebApi.stopDeviceVideoStream(deviceId, streamCode).lineTo(it)) }

    /**
     * deviceCode, sipGroup and accessCommunityId reach unlockDevice as given, nulls included.
     */
    fun openDoor(deviceCode: String?, sipGroup: String?, accessCommunityId: String?): Observable<Unit> =
        Observable.create { it.setDisposable(WebApi.unlockDevice(deviceCode, sipGroup, accessCommunityId).lineTo(it)) }

    /**
     * The intercom account; kept in the session (voipInfo).
     */
    fun fetchVoipInfo(): Observable<GHVoipInfo> =
        Observable.create { emitter ->
            emitter.setDisposable(WebApi.getVoipInfo().lineToNext(emitter) { service.accountManager?.voipInfo = it })
        }
}
