/*
 * Wraps each account operation as an RxJava Observable built with Observable.create, so nothing
 * runs until a subscriber subscribes. Most methods first check their required arguments, emit an
 * error built from the param-null string and stop, and otherwise subscribe to one WebApi call and
 * forward its events. The file-level resetToken links two calls: verifySmsCode stores the token it
 * receives, and forgetPassword prefers it and clears it after a successful reset. Password login,
 * SMS login and registration follow one path: store the account through AccountStore, install a
 * new UserSession as service.accountManager, reset two WebApi flags, then chain into
 * service.initObservable before emitting the login result.
 */
package unnamed

import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.constant.GHErrorCode
import cn.obtelio.greenhomelib.gen.GHActivityInfo
import cn.obtelio.greenhomelib.gen.GHAuthUserApartment
import cn.obtelio.greenhomelib.gen.GHBoolEnum
import cn.obtelio.greenhomelib.gen.GHIdentifyType
import cn.obtelio.greenhomelib.gen.GHLoginResult
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import cn.obtelio.greenhomelib.gen.GHToken
import cn.obtelio.greenhomelib.gen.GHUserInfo
import cn.obtelio.greenhomelib.gen.GHVerifyType
import cn.obtelio.greenhomelib.gen.getActivities
import cn.obtelio.greenhomelib.gen.getSmsCode
import cn.obtelio.greenhomelib.gen.getUserInfo
import cn.obtelio.greenhomelib.gen.forgetPassword
import cn.obtelio.greenhomelib.gen.identifyUserNew
import cn.obtelio.greenhomelib.gen.login
import cn.obtelio.greenhomelib.gen.loginSms
import cn.obtelio.greenhomelib.gen.logout
import cn.obtelio.greenhomelib.gen.setPassword
import cn.obtelio.greenhomelib.gen.unRegister
import cn.obtelio.greenhomelib.gen.usersRegister
import cn.obtelio.greenhomelib.gen.verifySmsCode
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHService
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils
import io.reactivex.rxjava3.core.Observable
import kotlin.jvm.internal.Ref

private const val LOG_TAG = "AccountApi"

// The token from the last SMS check, used by forgetPassword
private var resetToken: String? = null

/**
 * Every method has a default body, so an implementer only supplies service, which provides
 * strings, the current accountManager, refreshToken and initObservable.
 */
interface AccountApi {

    val service: GHService

    //region 密码
    fun setPassword(password: String?, confirmPassword: String?): Observable<Unit> {
        // Both passwords must be non-null; a single null emits the error and returns before any
        // request is made.
        return Observable.create { emitter ->
            if (password == null || confirmPassword == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            // The locally saved value is the same toMD5(password) that was sent, so the stored and
            // sent values match.
            WebApi.setPassword(toMD5(password), toMD5(confirmPassword))
                .lineToComplete(emitter) {
                    // Runs only after the server call succeeds; the second argument is true here,
                    // while forgetPassword passes false.
                    AccountStore.savePassword(toMD5(password), true)
                }
        }
    }

    fun forgetPassword(phone: String?, pwd: String?): Observable<Unit> {
        return Observable.create { emitter ->
            // the reset token from the SMS check wins over the current access token
            val token = resetToken ?: WebApi.getInstance().authorization
            // With no SMS reset token and no current authorization, the reset fails here, so a
            // logged-out user must call verifySmsCode first.
            if (phone == null || pwd == null || token == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            Logger.d(LOG_TAG, "ResetPwd($phone)")
            WebApi.forgetPassword(phone, toMD5(pwd), token)
                .lineToComplete(emitter) {
                    AccountStore.savePassword(toMD5(pwd), false)
                    // Cleared only on success, so a later reset cannot reuse the token; after a
                    // failure it stays set and a retry can use it again.
                    resetToken = null
                }
        }
    }
    //endregion

    //region 验证码
    fun getSmsVerifyCode(phone: String?, type: GHVerifyType?): Observable<Unit> {
        return Observable.create { emitter ->
            if (phone == null || type == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            Logger.d(LOG_TAG, "getSmsVerifyCode")
            WebApi.getSmsCode(phone, type)
                .lineTo(emitter)
        }

    }

    fun verifySmsCode(mobilePhone: String?, type: GHVerifyType?, smsCode: String?): Observable<Unit> {
        return Observable.create { emitter ->
            if (mobilePhone == null || type == null || smsCode == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            WebApi.verifySmsCode(mobilePhone, type, smsCode)
                .subscribe(
                    {
                        // A logged-out caller has no authorization, so the SMS token becomes it;
                        // for example, with authorization null and token "t", both authorization
                        // and resetToken become "t", but with an existing authorization only
                        // resetToken changes.
                        if (WebApi.getInstance().authorization == null) {
                            WebApi.getInstance().authorization = it.token
                        }
                        resetToken = it.token
                        // The token is not emitted; callers get Unit and later calls read the
                        // token from resetToken or WebApi.
                        emitter.onNext(Unit)
                    },
                    {
                        emitter.onError(it)
                    },
                    {
                        emitter.onComplete()
                    })
        }
    }
    //endregion

    //region 用户信息
    fun getUserInfoObservable(): Observable<GHUserInfo> {
        return Observable.create { emitter ->
            WebApi.getUserInfo()
                .lineToNext(emitter) {
                    // The session's user info and WebApi's userLoginName are both updated from the
                    // fetched record before it reaches the caller.
                    service.accountManager?.userInfo = it
                    WebApi.getInstance().userLoginName = it.mobilePhone
                }
        }
    }

    fun getActivities(isAll: GHBoolEnum?): Observable<Pair<Array<GHActivityInfo>, GHSaasListResult>> {
        return Observable.create { emitter ->
            WebApi.getActivities(isAll ?: GHBoolEnum.Yes)
                .lineTo(emitter)
        }
    }
    //endregion

    //region 登录
    fun isLogin(): Boolean {
        val sp = SharePreferenceUtils.getPreferences()
        // Reads the "login" flag; missing preferences or a missing key both give false.
        return sp?.getBoolean("login", false) ?: false
    }

    fun autoLogin(): Observable<Unit> {
        return Observable.create { emitter ->
            Logger.d(LOG_TAG, "Auto Login")
            val sp = SharePreferenceUtils.getPreferences()
            // The third-party token may be null; only the main token is required.
            val token = sp?.getString("token", null)
            val tpToken = sp?.getString("third_token", null)
            // The checks run in order: a missing token gives NO_LOGIN_TOKEN even when the login
            // flag is also false; only a token with a false flag gives NO_SET_PASSWORD.
            if (token == null) {
                emitter.onError(GHError(GHErrorCode.NO_LOGIN_TOKEN))
                return@create
            }
            if (!isLogin()) {
                emitter.onError(GHError(GHErrorCode.NO_SET_PASSWORD))
                return@create
            }
            // The session is rebuilt from the stored tokens with null user info, then the token is
            // refreshed before initialization; this path passes false to initObservable, unlike
            // the other login paths.
            service.accountManager = UserSession(
                service,
                GHLoginResult(GHToken(token, tpToken), null)
            )
            service.refreshToken()
                .flatMap {
                    service.initObservable(false)
                }
                .subscribe(
                    { emitter.onNext(Unit) },
                    { emitter.onError(it) },
                    { emitter.onComplete() })
        }
    }
    //endregion

    //region 登录
    fun login(phone: String?, pwd: String?, isAuto: Boolean): Observable<GHLoginResult> {
        return Observable.create { emitter ->
            if (phone == null || pwd == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            Logger.d(LOG_TAG, "Login Account($phone)")
            // Holds the login result across flatMap, so the subscriber can emit it instead of the
            // item that initObservable produces; one result is emitted per item from
            // initialization.
            val loginResult = Ref.ObjectRef<GHLoginResult?>()
            WebApi.login(phone, toMD5(pwd))
                .flatMap {
                    Logger.d(LOG_TAG, "Login Success!($phone)")
                    loginResult.element = it
                    // The saved password is toMD5(pwd) with the flag true, matching the value sent
                    // in the request.
                    AccountStore.saveAccountInfo(phone, it.userInfo, it.tokenInfo, true, toMD5(pwd))

                    service.accountManager = UserSession(service, it)

                    // This path sets the token on accountManager, while loginSms and register set
                    // WebApi authorization instead.
                    service.accountManager?.token = it.tokenInfo?.token
                    // Both flags are reset to false before initialization starts, for the new
                    // session.
                    WebApi.getInstance().tokenExpired = false
                    WebApi.getInstance().userRemoved = false
                    return@flatMap service.initObservable()
                }
                .subscribe(
                    { emitter.onNext(loginResult.element) },
                    { emitter.onError(it) },
                    { emitter.onComplete() })
        }
    }

    fun loginSms(phone: String?, verifyCode: String?): Observable<GHLoginResult> {
        return Observable.create { emitter ->
            if (phone == null || verifyCode == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            Logger.d(LOG_TAG, "LoginSms Account($phone)")
            val loginResult = Ref.ObjectRef<GHLoginResult?>()
            WebApi.loginSms(phone, verifyCode)
                .flatMap {
                    Logger.d(LOG_TAG, "LoginSms Success!($phone)")
                    loginResult.element = it
                    // A null or empty password from the server saves false with no password; for
                    // example, password "" saves (false, null), while "abc" saves (true, "abc").
                    if (it.userInfo?.password.isNullOrEmpty()) {
                        AccountStore.saveAccountInfo(phone, it.userInfo, it.tokenInfo, false, null)
                    } else {
                        AccountStore.saveAccountInfo(
                            phone, it.userInfo, it.tokenInfo,
                            true, it.userInfo?.password
                        )
                    }

                    service.accountManager = UserSession(service, it)

                    // Authorization comes from the response token, and may become null if
                    // tokenInfo is missing.
                    WebApi.getInstance().authorization = it.tokenInfo?.token
                    WebApi.getInstance().tokenExpired = false
                    WebApi.getInstance().userRemoved = false
                    return@flatMap service.initObservable()
                }
                .subscribe(
                    { emitter.onNext(loginResult.element) },
                    { emitter.onError(it) },
                    { emitter.onComplete() })
        }
    }

    /**
     * 注册成功后，登录
     */
    fun register(phone: String?, code: String?, password: String?): Observable<GHLoginResult> {
        return Observable.create { emitter ->
            if (phone == null || code == null || password == null) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            val loginResult = Ref.ObjectRef<GHLoginResult?>()
            WebApi.usersRegister(phone, toMD5(password), code)
                .flatMap {
                    // The "identify" flag is set before the account is stored; apply writes it to
                    // disk in the background.
                    SharePreferenceUtils.getPreferences()?.edit()?.putBoolean("identify", true)?.apply()
                    loginResult.element = it
                    // Unlike password login, the stored password is the one in the server's
                    // userInfo, not toMD5(password), and the flag is true even if that value is
                    // null.
                    AccountStore.saveAccountInfo(
                        phone, it.userInfo, it.tokenInfo, true, it.userInfo?.password
                    )
                    service.accountManager = UserSession(service, it)

                    WebApi.getInstance().authorization = it.tokenInfo?.token
                    WebApi.getInstance().tokenExpired = false
                    WebApi.getInstance().userRemoved = false
                    return@flatMap service.initObservable()
                }
                .subscribe(
                    { emitter.onNext(loginResult.element) },
                    { emitter.onError(it) },
                    { emitter.onComplete() })
        }
    }

    /**
     * 注销
     */
    fun unRegister(mobilePhone: String?, smsCode: String?): Observable<Unit> {
        // Neither argument is checked; nulls pass straight to the web call.
        return Observable.create { emitter ->
            WebApi.unRegister(mobilePhone, smsCode)
                .lineToComplete(emitter) {
                    // Local session logout runs only after the server call succeeds; if the call
                    // fails, the session is kept.
                    service.accountManager?.logout()
                }
        }
    }

    /**
     * 登出
     */
    fun logout(): Observable<Unit> {
        return Observable.create { emitter ->
            WebApi.logout()
                .lineToComplete(emitter) {
                    // As with unRegister, local logout depends on the server call succeeding.
                    service.accountManager?.logout()
                }
        }
    }
    //endregion

    //region identify
    fun identifyUserNew(
        phone: String?,
        name: String?,
        smsCode: String?,
        communityCode: String?,
        apartmentCode: String?,
        type: GHIdentifyType?,
        expiredTime: Long?
    ): Observable<GHAuthUserApartment> {
        return Observable.create { emitter ->
            if (phone == null || name == null || smsCode == null ||
                communityCode == null || apartmentCode == null
            ) {
                emitter.onError(GHError(service.getString(R.string.error_msg_param_null)))
                return@create
            }
            WebApi.identifyUserNew(phone, name, smsCode, communityCode, apartmentCode, type, expiredTime)
                .lineTo(emitter)
        }
    }
    //endregion
}
