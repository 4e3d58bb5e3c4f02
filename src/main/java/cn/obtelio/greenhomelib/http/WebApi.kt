/*
 * Wraps one OkHttp client in a process-wide singleton and turns service calls into RxJava
 * Observables. A caller uses request or requestUnit, which pick a builder by HTTP method. Each
 * builder resolves the full URL, with gateway requests sent to the gateway location under a mapped
 * path. It then stamps the shared headers through addHeaders and passes the request to execute,
 * which enqueues it with a RequestCallback. Responses flow through handleResponse and handleBody,
 * which decode the envelope and either emit a result and complete or report an error. Session
 * values held on the instance, such as authorization and the community and apartment ids, are read
 * into headers on every request, and getOrCreate must run before getInstance.
 */
package cn.obtelio.greenhomelib.http

import android.content.Context
import android.provider.Settings

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.constant.Constants
import cn.obtelio.greenhomelib.constant.GHErrorCode
import cn.obtelio.greenhomelib.gen.GHSaasResponseBody
import cn.obtelio.greenhomelib.gen.GHToken
import cn.obtelio.greenhomelib.gen.decodeGHSaasListResult
import cn.obtelio.greenhomelib.gen.decodeGHSaasResponseBody
import cn.obtelio.greenhomelib.http.download.DownloadManager
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil

import com.facebook.stetho.okhttp3.StethoInterceptor

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import unnamed.AppContext
import unnamed.EntityCopier
import unnamed.EnvUtils
import unnamed.GHError
import unnamed.HttpConfig
import unnamed.ServiceType
import unnamed.HttpMethod as WebApiMethod
import unnamed.lineTo
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback

/**
 * Built only by getOrCreate in the companion; if the client is null, execute fails every request
 * with a not-ready error instead of sending it.
 */
class WebApi private constructor(var httpClient: OkHttpClient?, var context: Context?) {
    /**
     * Sent as the Authorization header only when non-null; communityId and apartmentId below work
     * the same way with their own headers.
     */
    var authorization: String? = null;
    var communityId: String? = null;
    var apartmentId: String? = null;
    /**
     * Prefix of the RequestId header, which appends the current epoch milliseconds in parentheses,
     * as in abc(123); null gives an empty prefix.
     */
    var requestId: String? = null;
    /**
     * Latches on the first re-login error so the re-login event fires once per instance; nothing
     * in this class sets it back to false.
     */
    var tokenExpired: Boolean = false;
    /**
     * Same latch as tokenExpired, for the user-removed event.
     */
    var userRemoved: Boolean = false;
    var userLoginName: String? = null
    private val downloadManager = DownloadManager;
    private val appName = "homie";
    private val contentType = "application/json";
    private val appId = "YOUR_APP_ID"
    private val appSecret = "YOUR_APP_SECRET"
    /**
     * Read from Constants once on first use and then kept, so a later change to Constants.baseUrl
     * does not reach this instance.
     */
    private val baseUrlLazy by lazy {
        Constants.baseUrl
    };
    val baseUrl : String
        get() {
            return baseUrlLazy;
        }
    /**
     * Recomputed from the context on each access, as is versionCode.
     */
    val versionName : String
        get() = EntityCopier.getVersionName(context);
    val versionCode : Int
        get() = EntityCopier.getVersionCode(context);
    val language : String
        get() {
             // Chinese maps to cn and English to en; any other language, or a null context, falls
             // back to cn.
             return when (context?.resources?.configuration?.locale?.language) {
                 Locale.CHINA.language -> "cn"
                 Locale.ENGLISH.language -> "en"
                 else -> "cn"
             }
        }
    // The home (apartment) the requests are for; null while none is chosen.
    fun getCurrentHome(): String? = apartmentId

    val deviceId : String
        get() {
            // Android ID, read on each access and sent as the UUID header.
            return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID);
        }

    init {
        // Runs at construction, so the download manager has the context before download is called
        // and the path map is filled before any gateway request calls mapPath.
        context?.let { downloadManager.init(it) };
        registerPathMappings();
    }

    // Gateway requests use the local service path instead of the cloud gateway path.
    private fun registerPathMappings() {
        HttpConfig.getPathMap().put("/smarthome/gateway/services/features", "/smarthome/services/features")
    }

    /**
     * Returns the mapped path when the shared map has an entry for it; otherwise it returns the
     * path unchanged.
     */
    fun mapPath(path: String?) : String? {
        HttpConfig.getPathMap().containsKey(path).let {
            if (it) return HttpConfig.getPathMap().get(path);
        }
        return path;
    }

    /**
     * Builds and sends a JSON POST and reports through emitter; the PUT, DELETE and GET builders
     * below share this shape.
     */
    fun <T, Q> httpDoPost(
        catalogue: ServiceType,
        emitter: ObservableEmitter<T>,
        baseUrl: String? = null,
        path: String ? = null,
        jsonParam: String? = null,
        decode: ((String) -> Q)?,
        isArray: Boolean? = false
    ) {
        // Gateway requests go to the connected gateway's address when one is known.
        val agent = EnvUtils.getGatewayMsg()
        // When a gateway is known, a Gateway request uses its location (or this.baseUrl if that is
        // null) plus the mapped path and ignores the baseUrl argument. Otherwise the baseUrl
        // argument, or this.baseUrl, prefixes the unmapped path.
        val fullPath = if (catalogue == ServiceType.Gateway && agent != null) {
            (agent?.location ?: this.baseUrl).plus(mapPath(path))
        } else {
            (baseUrl ?: this.baseUrl).plus(path)
        }
        try {
            // A null jsonParam sends an empty body that still carries the JSON media type.
            val body = (jsonParam ?: "").toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder ().run {
                addHeaders(this)
                 url(fullPath)
                post(body)
                build()
            }
            execute(WebApiMethod.POST, request, emitter, decode, isArray, catalogue, jsonParam);
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while building, such as url() rejecting a malformed address, is
            // reported as an invalid-parameter error and no call is made.
            emitter.onError(GHError(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * PUT variant; apart from put() it is identical to the POST builder.
     */
    fun <T, Q> httpDoPut(
        catalogue: ServiceType,
        emitter: ObservableEmitter<T>,
        baseUrl: String? = null,
        path: String? = null,
        jsonParam: String? = null,
        decode: ((String) -> Q)?,
        isArray: Boolean? = false
    ) {
        val agent = EnvUtils.getGatewayMsg()
        val fullPath = if (catalogue == ServiceType.Gateway && agent != null) {
            (agent?.location ?: this.baseUrl).plus(mapPath(path))
        } else {
            (baseUrl ?: this.baseUrl).plus(path)
        }
        try {
            val body = (jsonParam ?: "").toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder().run {
                addHeaders(this)
                 url(fullPath)
                 put(body)
                 build()
             }
            execute(WebApiMethod.PUT, request, emitter, decode, isArray, catalogue, jsonParam);
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(GHError(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * DELETE variant, which still sends jsonParam as a JSON body.
     */
    fun <T, Q> httpDoDelete(
        catalogue: ServiceType,
        emitter: ObservableEmitter<T>,
        baseUrl: String? = null,
        path: String? = null,
        jsonParam: String? = null,
        decode: ((String) -> Q)?,
        isArray: Boolean? = false
    ) {
        val agent = EnvUtils.getGatewayMsg()
        val fullPath = if (catalogue == ServiceType.Gateway && agent != null) {
            (agent?.location ?: this.baseUrl).plus(mapPath(path))
        } else {
            (baseUrl ?: this.baseUrl).plus(path)
        }
        try {
            val body = (jsonParam ?: "").toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder().run {
                addHeaders(this)
                 url(fullPath)
                delete(body)
                 build()
            }
            execute(WebApiMethod.DELETE, request, emitter, decode, isArray, catalogue, jsonParam);
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(GHError(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    /**
     * GET carries jsonParam as a query string built by appendQuery instead of as a body.
     */
    fun <T, Q> httpDoGet(
        catalogue: ServiceType,
        emitter: ObservableEmitter<T>,
        baseUrl: String? = null,
        path: String? = null,
        jsonParam: String? = null,
        decode: ((String) -> Q)?,
        isArray: Boolean? = false
    ) {
        val agent = EnvUtils.getGatewayMsg()
        val fullPath = if (catalogue == ServiceType.Gateway && agent != null) {
            (agent?.location ?: this.baseUrl).plus(mapPath(path))
        } else {
            (baseUrl ?: this.baseUrl).plus(path)
        }
        try {
            val request = Request.Builder().run {
                addHeaders(this)
                 url(appendQuery(fullPath, jsonParam))
                 get()
                 build()
            }
            execute(WebApiMethod.GET, request, emitter, decode, isArray, catalogue, jsonParam);
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(GHError(context?.getString(R.string.error_msg_param_json_illegal)))
        }
    }

    // Turns a flat JSON object into a query string; invalid JSON leaves the path unchanged.
    fun appendQuery(path: String, params :String?) : String {
        try {
            // Null and "{}" leave the path as is. {"a":1,"b":"x"} gives path?a=1&b=x. Key order
            // follows JSONObject iteration, and values are appended URL-encoded (UTF-8).
            if (params != null && params != "{}") {
                val json = JSONObject(params);
                val urlBuffer = StringBuffer(path)
                urlBuffer.append("?")
                json.keys().forEach { urlBuffer.append("${it}=${URLEncoder.encode(json[it].toString(), "UTF-8")}&") }
                val lastStr = "&"
                // Removes the & left after the last key-value pair.
                if (urlBuffer.last() == lastStr[0]) {
                    urlBuffer.deleteCharAt(urlBuffer.length - 1)
                }
                return urlBuffer.toString()
            }
        } catch (e: Exception) {
        }
        // Reached for null, for "{}", and for text that fails to parse, which the empty catch
        // absorbs.
        return path
    }

    /**
     * Each subscription sends a fresh request, because the work runs inside Observable.create.
     * With isList true, T must be a Pair of the decoded elements and the list result, since
     * handleBody casts to T unchecked.
     */
    fun <T, Q> request(
        service: ServiceType,
        method: WebApiMethod,
        baseUrl: String? = null,
        path: String,
        param: String? = null,
        parser: ((String) -> Q)? = null,
        isList: Boolean? = false
    ): Observable<T> {
        return Observable.create<T> { emitter ->
            when (method) {
                WebApiMethod.GET -> {
                    httpDoGet(service, emitter, baseUrl, path, param, parser, isList)
                }
                WebApiMethod.POST -> {
                    httpDoPost(service, emitter, baseUrl, path, param, parser, isList)
                }
                WebApiMethod.PUT -> {
                    httpDoPut(service, emitter, baseUrl, path, param, parser, isList)
                }
                WebApiMethod.DELETE -> {
                    httpDoDelete(service, emitter, baseUrl, path, param, parser, isList)
                }
            }
        }
    }

    /**
     * The no-op decoder returns Unit, so a successful response emits Unit once and completes when
     * the body has a result, and only completes when it does not.
     */
    fun requestUnit(
        service: ServiceType,
        method: WebApiMethod,
        baseUrl: String? = null,
        path: String,
        param: String? = null
    ): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            when (method) {
                WebApiMethod.GET -> {
                    httpDoGet(service, emitter, baseUrl, path, param, {})
                }
                WebApiMethod.POST -> {
                    httpDoPost(service, emitter, baseUrl, path, param, {})
                }
                WebApiMethod.PUT -> {
                    httpDoPut(service, emitter, baseUrl, path, param, {})
                }
                WebApiMethod.DELETE -> {
                    httpDoDelete(service, emitter, baseUrl, path, param, {})
                }
            }
        }
    }

    fun download(url: String, outDirectory: String, fileName: String?, isContinue: Boolean): Observable<Float> {
        // Progress values from the download manager run on the IO scheduler and are handed to
        // lineTo with this emitter.
        return Observable.create<Float> { emitter ->
            downloadManager.download(httpClient, url, outDirectory, fileName, isContinue).subscribeOn(Schedulers.io()).lineTo(emitter);
        }
    }

    /**
     * header() replaces any earlier value of the same name. Version, device and language values
     * are read fresh per request, and the three session headers are added only when set.
     */
    fun addHeaders(request: Request.Builder) : Request.Builder {
        // One timestamp feeds both the Time and Password headers so they match; RequestId reads
        // the clock again separately.
        val timestamp = Date().time.toString();
        return request.apply {
            header("Appname",appName);
            header("Accept", contentType);
            header("Appid", appId);
            header("ApiVersion", "3.0");
            header("Appsecret", appSecret);
            header("Version", versionName);
            header("VersionCode", versionCode.toString());
            header("UUID", deviceId);
            header("Language", language);
            header("RequestId", "${(requestId ?: "")}(${(Date().time)})");
            header( "Content-Type", contentType);
            header("Time", timestamp);
            // Hash of the hashed gateway serial number followed by the hashed timestamp.
            header("Password", EntityCopier.hash(EnvUtils.getGatewayMsg()?.agent?.sn?.let { EntityCopier.hash(it) } + EntityCopier.hash(timestamp)));
            authorization?.let {
                header("Authorization", it);
            }
            communityId?.let {
                header("Community-Id", it);
            }
            apartmentId?.let {
                header("Apartment-Id", it);
            }
        }
    }

    /**
     * The call runs asynchronously, so the callback and the emitter events run on OkHttp's
     * dispatcher thread, not the subscriber's.
     */
    fun <T, Q> execute(method: WebApiMethod, request: Request, emitter: ObservableEmitter<T>, decode: ((String) -> Q)?, isArray : Boolean?, catalogue: ServiceType, jsonParam: String?) {
        val httpCall = httpClient?.newCall(request);
        if (httpCall == null) {
            Logger.w(HttpConfig.getLogTag(), "WebApi Not Ready!!!")
            emitter.onError(GHError(context?.getString(R.string.error_msg_web_api_error)))
        } else httpCall.enqueue(RequestCallback(request, jsonParam, method, emitter, this, decode, isArray, catalogue))
    }

    /**
     * Code "0" is success: with a decoder and a non-null result, one item is emitted, and
     * onComplete follows even when nothing was emitted. A null body or code gives a generic
     * request failure, and any other code is mapped by GHErrorCode.fromCode together with the
     * body's desc.
     */
    private fun <T, Q> handleBody(body: GHSaasResponseBody?, emitter: ObservableEmitter<T>, decode: ((String) -> Q)?, isArray : Boolean?, catalogue: ServiceType) {
        val code = body?.code;
        if (code == "0") {
            decode?.let {
                body?.result?.let { resultStr ->
                    if (isArray == true) {
                        // List results are emitted as the decoded elements paired with the list metadata.
                        val listResult = JsonUtil.decodeGHSaasListResult(resultStr);
                        // The decoder gets the elements string; the Pair's first value is null
                        // when the list result or its elements are missing.
                        emitter.onNext(Pair(listResult?.elements?.let { elements -> it.invoke(elements) }, listResult) as T)
                    } else {
                        emitter.onNext(it.invoke(resultStr) as T)
                    }
                }
            };
            emitter.onComplete()
        } else if (code == null) {
            emitter.onError(GHError(context?.getString(R.string.error_msg_web_request_fail)))
        } else {
            handleErrorCode(GHErrorCode.fromCode(code, body?.desc), emitter);
        }
    }

    /**
     * Token expiry starts a background refresh and still fails the current request, which is not
     * retried here; the re-login and user-removed codes raise an app-wide event at most once.
     */
    fun <T> handleErrorCode(code: GHErrorCode, emitter: ObservableEmitter<T>) {
        when (code) {
            GHErrorCode.ErrorTokenExpire -> {
                (AppContext.context as BaseApplication)?.ghService?.let {
                    // The refresh outcome goes only to the companion helpers; nothing from it
                    // reaches this emitter.
                    it.refreshToken()?.subscribe(
                        { token -> onTokenRefreshed(token) },
                        { e -> logError(e) },
                        { onLogoutDone() }
                    )
                }
                emitter.onError(GHError(code))
            }
            GHErrorCode.ErrorTokenReLogin,
            GHErrorCode.SYS_TOKEN_NULL,
            GHErrorCode.ErrorTokenFormat -> {
                // Only the first such error per instance raises the re-login event; later ones
                // just fail their request.
                if (!tokenExpired) {
                    tokenExpired = true
                    EnvUtils.getReLoginEvent().onNext(Unit)
                }
                emitter.onError(Throwable())
            }
            GHErrorCode.ErrorUserRemoved -> {
                // Only the first user-removed error raises the event; later ones just fail.
                if (!userRemoved) {
                    userRemoved = true;
                    EnvUtils.getUserRemovedEvent().onNext(Unit)
                }
                emitter.onError(Throwable())
            }
            else -> {
                emitter.onError(GHError(code))
            }
        }
    }

    /**
     * Carries everything needed to finish one call; both outcomes first log the URL and the
     * params.
     */
    class RequestCallback<T, Q>(private val request: Request, private val jsonParam: String?, private val method: WebApiMethod, private val emitter: ObservableEmitter<T>, private val api: WebApi, private val decode: ((String) -> Q)?, private val isArray: Boolean?, private val catalogue: ServiceType): Callback {
        override fun onFailure(call: Call, e: IOException) {
            Logger.i(HttpConfig.getLogTag(), "Http : PATH = ${request.url};\n Params=$jsonParam ; ");
            Logger.i(HttpConfig.getLogTag(), "Http do $method Failure!!! msg = ${e.message}")
            e.printStackTrace()
            // Every IOException here, not only a timeout, is reported with the Timeout error code.
            emitter.onError(GHError(GHErrorCode.Timeout))
        }

        override fun onResponse(call: Call, response: Response) {
            Logger.i(HttpConfig.getLogTag(), "Http : PATH = ${request.url};\n Params=$jsonParam ; ");
            Logger.i(HttpConfig.getLogTag(), "Http do $method Success!!! response = $response")
            api.handleResponse(response, emitter, decode, isArray, catalogue)
        }
    }

    /**
     * Reads the whole body as a string before checking the status. Only 200 is success; any other
     * status, including other 2xx codes, becomes HttpFail with the status as its code, so 404
     * gives "404".
     */
    private fun <T, Q> handleResponse(
        response: Response,
        emitter: ObservableEmitter<T>,
        decode: ((String) -> Q)?,
        isArray: Boolean?,
        catalogue: ServiceType,
    ) {
        val body = response.body;
        val responseBodyString = body?.string()
        val headers = response.headers.toString()
        val responseCode = response.code
        if (responseCode == HttpURLConnection.HTTP_OK) {
            Logger.i(HttpConfig.getLogTag(), "HTTP ${HttpURLConnection.HTTP_OK}OK: $responseBodyString")
            handleBody(JsonUtil.decodeGHSaasResponseBody(responseBodyString), emitter, decode, isArray, catalogue)
        } else {
            Logger.e(HttpConfig.getLogTag(), "HTTP Response Code :$responseCode")
            val errorCode = GHErrorCode.HttpFail
            errorCode.code = responseCode.toString()
            emitter.onError(GHError(errorCode))
        }
    }

    companion object {
        /**
         * The one shared instance, set by getOrCreate.
         */
        private var instance: WebApi? = null;

        fun getInstance(): WebApi {
            // Requires getOrCreate to have run first, or !! throws.
            return instance!!;
        }

        fun getOrCreate(ctx: Context) : WebApi {
            // Builds the client only on the first call; later calls ignore ctx and return the
            // existing instance.
            if (instance == null) {
                // The client retries on connection failure, uses the platform's default hostname
                // verifier, keeps cookies in MyCookieJar, and adds Stetho as a network
                // interceptor. Reads time out after 30 seconds, while connect and write timeouts
                // stay at OkHttp defaults.
                val builder = OkHttpClient.Builder()
                builder.retryOnConnectionFailure(true)
                builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                builder.cookieJar(MyCookieJar())
                builder.addNetworkInterceptor(StethoInterceptor())
                builder.readTimeout(30000, TimeUnit.MILLISECONDS)
                val client = builder.build()
                instance = WebApi(client, ctx)
            }
            return instance as WebApi;
        }

        private fun onLogoutDone() {
        }

        private fun onTokenRefreshed(token: GHToken?) {
        }

        private fun logError(e: Throwable) {
            // Logs only the message of a failed token refresh.
            Logger.e(HttpConfig.getLogTag(), e.message)
        }
    }
}
