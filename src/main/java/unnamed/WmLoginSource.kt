/*
 * Gives implementers an Observable that runs a WmApi login with the given access token and the
 * service's user id, name and mobile phone, and forwards the result to the subscriber.
 */
package unnamed

import cn.obtelio.greenhomelib.http.WmApi
import cn.obtelio.greenhomelib.http.loginWm
import cn.obtelio.greenhomelib.model.WMLoginInfo
import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

interface WmLoginSource {
    val mService: GHService

    fun createWmLoginObservable(accessToken: String?): Observable<WMLoginInfo> {
        // Observable.create defers the work, so each subscription performs a fresh login and reads
        // the user info at that moment.
        return Observable.create { emitter ->
            performWmLogin(accessToken, emitter)
        }
    }

    private fun performWmLogin(
        accessToken: String?,
        emitter: ObservableEmitter<WMLoginInfo>
    ) {
        val application = mService.application
        // The instance is obtained for the service's application before the static loginWm call is
        // made.
        WmApi.getInstance(application)

        WmApi.loginWm(accessToken, openid = mService.userInfo?.userId, nickname = mService.userInfo?.name, head = null, mobile = mService.userInfo?.mobilePhone).lineTo(emitter)
    }
}
