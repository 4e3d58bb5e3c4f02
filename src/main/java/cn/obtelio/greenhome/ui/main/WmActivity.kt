/*
 * Shows the mall page in a web view after an access-token login. initView registers an
 * auth-expired listener on the WebViewSdk singleton, then runs loadWmToken. That method fetches a
 * token, exchanges it for login info through loginWm, hands the app ticket to the SDK and loads
 * the shop page. The auth-expired listener reruns the same chain. A failed login shows a toast and
 * closes the screen. onDestroy unregisters the listener and clears web cookies.
 */
package cn.obtelio.greenhome.ui.main

import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhomelib.gen.GHWmAccessToken
import cn.obtelio.greenhomelib.model.WMLoginInfo
import com.web.library.groups.webviewsdk.core.WebViewSdk
import com.obtelio.gwh.pro.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wm.*
import unnamed.bindLifecycle

class WmActivity : NewBaseTopActivity() {

    override fun getMenuId(): Int = R.layout.activity_wm

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleRes(R.string.mall)
        // Registered on a singleton, so onDestroy must clear it; otherwise it would still call
        // into this activity after it is destroyed.
        WebViewSdk.getInstance().setOnAuthExpiredListener {
            reloadAfterAuthExpired()
        }
        loadWmToken()
    }

    private fun reloadAfterAuthExpired() {
        loadWmToken()
    }

    private fun loadWmToken() {
        // Each call starts a new chain: one token is fetched, then exchanged for login info.
        service
            .wmAccessToken
            .concatMapDelayError { loginWm(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this)
            .subscribe({ info ->
                onLoginSuccess(info)
            }) { error ->
                onLoginError(error)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the web view receives results of activities it started.
        webView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        WebViewSdk.getInstance().setOnAuthExpiredListener(null)
        // Clears session and persistent cookies so the next visit starts without this login.
        // Failures are only logged, so destruction still completes.
        try {
            CookieSyncManager.createInstance(this.applicationContext)
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookie()
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    private fun loginWm(token: GHWmAccessToken): Observable<WMLoginInfo> {
        return service.createWmLoginObservable(token.accessToken)
    }

    private fun onLoginSuccess(info: WMLoginInfo) {
        // The ticket is set first so that it is in place when the shop page loads.
        WebViewSdk.getInstance().setAppTicket(info.appTicket)
        webView.loadUrl("https://shop.example/saas/retail/YOUR_SHOP_ID/0/shop/index")
    }

    private fun onLoginError(th: Throwable) {
        showToastMessage(th.message)
        // Closes the screen because the page cannot be shown without a login.
        finish()
    }
}
