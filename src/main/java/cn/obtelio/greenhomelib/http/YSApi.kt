/*
 * Posts form-encoded requests to a second service and exposes each reply as an RxJava Observable.
 * setToken must have run before any post, because executePost first checks the token. It then
 * turns the JSON object in param into form fields and enqueues the call, and its inline callback
 * passes the reply to handleHttpResponse. That method checks the HTTP status and then the code
 * field inside the body before emitting. One client and Context are held by a singleton built in
 * getInstance; unlike WmApi, no call timeout is set there.
 */
package cn.obtelio.greenhomelib.http

import android.content.Context
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.constant.GHErrorCode
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil
import com.facebook.stetho.okhttp3.StethoInterceptor
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import unnamed.GHError
import unnamed.parseHttpResponse

class YSApi private
constructor(private var client: OkHttpClient?, private var context: Context?) {
    private val tag = "YSApi"
    // While this is null, every post ends at once with the token-null error and sends nothing.
    private var token: String? = null

    fun getToken(): String? {
        return this.token
    }

    fun setToken(token: String?) {
        this.token = token
    }

    // Each subscription sends its own request, and the transform result is cast unchecked to T, so
    // T must match Q.
    fun <T, Q> postJson(url: String?, param: String?, transform: ((String) -> Q)? ): Observable<T> {
        return Observable.create { emitter ->
            doPost(emitter, url, param, transform)
        }
    }

    fun postJsonNoResult(
        url: String?,
        param: String?
    ): Observable<Unit> {
        return Observable.create { emitter ->
            doPostNoResult(emitter, url, param)
        }
    }

    private fun <T, Q>doPost(
        emitter: ObservableEmitter<T>,
        url: String?,
        param: String?,
        transform: ((String) -> Q)?
    ) {
        executePost(emitter, url, param, transform)
    }

    private fun doPostNoResult(emitter: ObservableEmitter<Unit>, url: String?, param: String?) {
        // The lambda returns Unit, so a successful reply with data emits one Unit before
        // completing, and one without data only completes.
        executePost(emitter, url, param, {} )
    }

    private fun <T, Q>executePost(
        mb: Emitter<T>,
        url: String?,
        param: String?,
        transform: ((String) -> Q)?
    ) {

        if (token == null){
            mb.onError(GHError(context?.getString(R.string.error_custom_ys_token_null)))
            return
        }

        try {

            val builder = FormBody.Builder()
            // param must be JSON object text; malformed text or an array throws here and ends in
            // the catch below.
            val body = JSONObject(param)
            for (key in body.keys()){
                // Each top-level value is turned into its string form, so {"a":1,"b":"x"} becomes
                // form fields a=1 and b=x.
                val value = body.getString(key)
                builder.add(key, value)
            }

            // A null url yields no request, which then leads to the not-ready error below.
            val request = if (url == null) null else Request.Builder().run {
                url(url)
                post(builder.build())
                build()
            }
            Logger.i(tag, "YS HttpDoPost: url = $url;\n JsonParam={$param};\n header=${request?.headers}")
            val call = if (request != null) client?.newCall(request) else null
            if (call != null) {
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Logger.i(tag, "Http do POST Failure!!! msg = ${e.message}")
                        e.printStackTrace()
                        // Every IOException, not only timeouts, is reported to the subscriber as
                        // GHErrorCode.Timeout.
                        val code = GHErrorCode.Timeout
                        mb.onError(GHError(code))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Logger.i(tag, "Http do POST Success!!! response = $response")
                        handleHttpResponse(response, mb, transform)
                    }
                })
            } else {
                Logger.w(tag, "WebApi Not Ready!!!")
                mb.onError(GHError(context?.getString(R.string.error_msg_web_api_error)))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            mb.onError(GHError(context?.getString(R.string.error_msg_param_json_illegal)))
            return
        }
    }

    private fun <T, Q>handleHttpResponse(
        response: Response,
        mb: Emitter<T>,
        bg: ((String) -> Q)?,
    ) {
        val body = response.body
        val bodyStr = body?.string()
        val header = response.headers.toString()
        val statusCode = response.code

        if (statusCode == 200) {
            Logger.i(tag, "HTTP 200OK: ${bodyStr}")
            val resp = JsonUtil.parseHttpResponse(bodyStr)

            val code = resp?.code
            // The body's code is a separate string from the HTTP status; success needs both an
            // HTTP 200 status and a code of "200".
            if (code == "200") {
                if (bg != null && resp?.data != null) {
                    mb.onNext(bg.invoke(resp.data!!) as T)
                }
                mb.onComplete()
            } else if (code == null) {
                mb.onError(GHError(context?.getString(R.string.error_msg_ys_web_request_fail)))
            } else {
                mb.onError(GHError(GHErrorCode.fromCode(code, resp?.msg)))
            }
        } else {
            Logger.e(tag, "HTTP Response Code :${statusCode}")
            val code = GHErrorCode.HttpFail
            // The HTTP status is carried as the error's code, so a 404 reply ends the stream with
            // HttpFail holding "404".
            code.code = statusCode.toString()
            mb.onError(GHError(code))
        }
    }

    companion object {
        /**
         * The first call builds a client that retries on connection failure and keeps cookies.
         * Later calls ignore ctx and return the same instance.
         */
        fun getInstance(ctx: Context): YSApi {
            if (instance == null) {
                val builder = OkHttpClient.Builder()
                builder.retryOnConnectionFailure(true)
                builder.cookieJar(MyCookieJar())
                builder.addInterceptor(StethoInterceptor())
                val client = builder.build()
                instance = YSApi(client, ctx)
            }
            return instance!!
        }

        /**
         * Throws NullPointerException if getInstance(ctx) has not run yet.
         */
        fun requireInstance(): YSApi {
            return instance!!
        }

        private var instance : YSApi? = null
    }
}
