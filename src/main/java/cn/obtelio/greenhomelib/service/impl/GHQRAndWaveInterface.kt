/*
 * Provides QR code, wave and elevator-call requests as lazy Observables. QR and wave content are
 * read first from shared preferences. A stored string is emitted and completed with no network
 * call. Otherwise WebApi is queried, and lineToNext gets a block that writes the returned content
 * back under the same key. The elevator call has no cache and no argument checks.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.gen.GHQRCode
import cn.obtelio.greenhomelib.gen.GHWave
import cn.obtelio.greenhomelib.gen.callElevatorsWhenSip
import cn.obtelio.greenhomelib.gen.getQRCode
import cn.obtelio.greenhomelib.gen.getWave
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import unnamed.lineTo
import unnamed.lineToNext

interface GHQRAndWaveInterface {
    fun getQRCode(): Observable<GHQRCode> = Observable.create { emitQRCode(it) }
    fun getWave(): Observable<GHWave> = Observable.create { emitWave(it) }
    fun callElevatorsWhenSip(
        to: String?,
        userId: Int?,
        phone: String?
    ): Observable<Unit> = Observable.create {
        emitElevatorsWhenSip(to, userId, phone, it)
    }

    private fun emitQRCode(emitter: ObservableEmitter<GHQRCode>) {
        // 从缓存获取
        val cache = SharePreferenceUtils.getPreferences()?.getString("qr_content", null)
        // Any stored value skips the request. If getPreferences returns null, the lookup yields
        // null, the request is made, and the write-back block stores nothing.
        if (cache != null) {
            emitter.onNext(GHQRCode(cache))
            emitter.onComplete()
        } else {
            WebApi.getQRCode().lineToNext(emitter) {
                SharePreferenceUtils.getPreferences()?.edit()?.putString(
                    "qr_content",
                    it.content
                )?.apply()
            }
        }
    }

    private fun emitWave(emitter: ObservableEmitter<GHWave>) {
        val cache = SharePreferenceUtils.getPreferences()?.getString("wave_content", null)
        if (cache != null) {
            emitter.onNext(GHWave(content = cache))
            emitter.onComplete()
        } else {
            WebApi.getWave().lineToNext(emitter) {
                SharePreferenceUtils.getPreferences()?.edit()?.putString(
                    "wave_content",
                    it.content
                )?.apply()
            }
        }
    }

    /**
     * Unlike the other emitters, there is no null check here: to, userId and phone go to WebApi as
     * given.
     */
    private fun emitElevatorsWhenSip(
        to: String?,
        userId: Int?,
        phone: String?,
        emitter: ObservableEmitter<Unit>
    ) {
        WebApi.callElevatorsWhenSip(
            to, userId, phone
        ).lineTo(emitter)
    }
}
