/*
 * Sends JSON POST requests to the mall SaaS service and exposes each reply as an RxJava
 * Observable. postSaas defers the work until subscription. postRequest then joins base URL and
 * path and builds the request, execute enqueues it with a RequestCallback, and the callback comes
 * back to handleHttpResponse. That method checks the HTTP status, and handleWmResponse then checks
 * the body's errcode and applies the transform. All requests share one OkHttpClient and Context
 * held by the singleton that getInstance creates.
 */
package cn.obtelio.greenhomelib.http

import android.content.Context
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.constant.Constants
import cn.obtelio.greenhomelib.constant.GHErrorCode
import cn.obtelio.greenhomelib.gen.decodeGHSaasListResult
import cn.obtelio.greenhomelib.model.WMHttpResponse
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil
import com.facebook.stetho.okhttp3.StethoInterceptor
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import unnamed.GHError
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.parseWmResponse

/**
 * Singleton built only through getInstance(ctx), which fixes the client and context on its
 * first call.
 */
class WmApi private
constructor(private var client: OkHttpClient?, private var context: Context?) {
    private var contentType = "application/json"

    private fun Request.Builder.addContentType(): Request.Builder {
        return this.addHeader("Content-Type", this@WmApi.contentType)
    }

    private val baseUrl = Constants.wmBaseUrl

    // Each subscription sends its own request. The emitted value is cast unchecked to T, so T must
    // be the type that bg returns or a mismatch surfaces only where the value is used.
    fun <T, Q>postSaas(path: String, params: String?, bg: ((String) -> Q)?): Observable<T> {
        return Observable.create { emitter : ObservableEmitter<T> ->
            doPostSaas(path, params, bg, emitter)
        }
    }

    private fun <T, Q>doPostSaas(
        path: String,
        params: String?,
        bg: ((String) -> Q)?,
        emitter: ObservableEmitter<T>
    ) {
        // Passing b = false means Saas replies always take the single-object branch of
        // handleWmResponse, never the list branch.
        postRequest(ServiceType.Saas, emitter, baseUrl, path, params, bg, false)
    }

    // A null client means the instance was never set up, so the stream ends with an error and
    // nothing is sent.
    private fun <T, Q>execute(method: HttpMethod, request: Request, mb: Emitter<T>, bg: ((String) -> Q)?, b: Boolean?, serviceType: ServiceType, params: String?) {
        val call = client?.newCall(request)
        if (call != null) {
            call.enqueue(RequestCallback(request, params, method, mb, this, bg, b, serviceType))
        } else {
            Logger.w(getTag(), "WebApi Not Ready!!!")
            mb.onError(GHError(context?.getString(R.string.error_msg_web_api_error)))
        }
    }

    private fun <T, Q>postRequest(
        serviceType: ServiceType
        , mb: Emitter<T>
        , baseUrl: String?
        , path: String?
        , jsonParam: String?
        , bg: ((String) -> Q)?
        , b: Boolean?) {

        // Path is appended as is, so it must start with "/", and a null path would append the text
        // "null".
        var url = (baseUrl ?: this.baseUrl) + path
        try {
            // A null jsonParam gives an empty JSON body instead of failing.
            val body =
                (jsonParam ?: "").toRequestBody("application/json; charset=utf-8".toMediaType())
            val builder = Request.Builder().addContentType()
            builder.url(url)
            builder.post(body)

            val request = builder.build()
            execute(HttpMethod.POST, request, mb, bg, b, serviceType, jsonParam)
        } catch (e: Exception) {
            e.printStackTrace()
            mb.onError(GHError(context?.getString(R.string.error_msg_param_json_illegal)))
            return
        }

    }

    private fun <T, Q> handleWmResponse(
        response: WMHttpResponse?,
        mb: Emitter<T>,
        bg: ((String) -> Q)?,
        b: Boolean?,
        serviceType: ServiceType
    ) {

        // A null response, meaning an unparsable body, or a missing error object both give a null
        // errCode here.
        val errCode = response?.error?.errcode

        // Success is errcode "0" compared as a string. With no bg or no data the stream completes
        // without any onNext.
        if (errCode == "0") {
            if (bg != null && response?.data != null) {
                // For lists, bg receives only the elements string, and the emitted
                // Pair puts that result next to the whole decoded list. Null elements
                // give null data.
                if (b == true) { // list
                    // The list form pairs bg's result on elements with the whole list; for
                    // example, null elements emit Pair(null, list).
                    val list = JsonUtil.decodeGHSaasListResult(response.data)
                    val data = list?.elements?.let { bg.invoke(it) }
                    mb.onNext(
                        Pair(
                            data,
                            list
                        ) as T
                    )
                } else {
                    // In the single-object branch, bg receives the whole data string and its
                    // result is emitted alone.
                    mb.onNext(bg.invoke(response.data!!) as T)
                }
            }
            mb.onComplete()
        } else if (errCode == null) {
            mb.onError(GHError(context?.getString(R.string.error_msg_web_request_fail)))
        } else {
            // Other error codes end the stream with the mall's message.
            mb.onError(GHError(GHErrorCode.fromCode(errCode, response?.error?.errmsg)))
        }
    }

    internal fun <T, Q> handleHttpResponse(
        response: Response,
        mb: Emitter<T>,
        bg: ((String) -> Q)?,
        b: Boolean?,
        serviceType: ServiceType
    ) {
        val body = response.body
        // string() reads the whole body and closes it, so it can run only once, and the body is
        // consumed even for non-200 replies.
        val bodyStr = body?.string()
        val header = response.headers.toString()
        val statusCode = response.code

        // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 fall into the
        // error branch.
        if (statusCode == 200) {
            Logger.i(getTag(), "HTTP 200OK: ${bodyStr}")
            val resp = JsonUtil.parseWmResponse(bodyStr)
            handleWmResponse(resp, mb, bg, b, serviceType)
        } else {
            Logger.e(getTag(), "HTTP Response Code :${statusCode}")
            val code = GHErrorCode.HttpFail
            // The status is carried as the error's code, so a 502 reply ends the stream with
            // HttpFail holding "502".
            code.code = statusCode.toString()
            mb.onError(GHError(code))
        }
    }

    companion object {

        /**
         * The first call builds a client that retries on connection failure, keeps cookies and
         * bounds each whole call to 30 seconds. Later calls ignore ctx and return the same
         * instance.
         */
        fun getInstance(ctx: Context): WmApi {
            if (instance == null) {
                val builder = OkHttpClient.Builder()
                builder.retryOnConnectionFailure(true)
                builder.cookieJar(MyCookieJar())
                builder.addInterceptor(StethoInterceptor())
                builder.callTimeout(30000, TimeUnit.MILLISECONDS)
                val client = builder.build()
                instance = WmApi(client, ctx)
            }
            return instance!!
        }

        /**
         * Throws NullPointerException if getInstance(ctx) has not run yet.
         */
        fun requireInstance(): WmApi {
            return instance!!
        }

        private var instance : WmApi? = null
    }
}
