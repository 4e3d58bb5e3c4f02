/*
 * Bridges an OkHttp asynchronous call to an RxJava emitter for WmApi. Both outcomes first log the
 * request URL without its query, plus the params and headers. A transport failure then ends the
 * stream with a timeout error. Any response, whatever its HTTP status, goes back to
 * WmApi.handleHttpResponse along with the transform bg, the list flag b and the service type, and
 * that method decides whether to emit or fail.
 */
package cn.obtelio.greenhomelib.http

import cn.obtelio.greenhomelib.constant.GHErrorCode
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import io.reactivex.rxjava3.core.Emitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import unnamed.GHError
import unnamed.HttpMethod
import unnamed.ServiceType

class RequestCallback<T, Q>(
    private val request: Request,
    private val params: String?,
    private val method: HttpMethod,
    private val callback: Emitter<T>,
    private val api: WmApi,
    private val bg: ((String) -> Q)?,
    private val b: Boolean?,
    private val serviceType: ServiceType
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // The query is left out of the log because it carries the access token
        Logger.i(
            getTag(),
            "Http : PATH = ${request.url.newBuilder().query(null).build()};\n Params=${params.toString()} \n Header=${request.headers} ; "
        )
        Logger.i(getTag(), "Http do ${method.toString()} Failure!!! msg = ${e.message}")
        e.printStackTrace()
        // Every IOException, including refused connections or DNS failures and not only timeouts,
        // is reported to the subscriber as GHErrorCode.Timeout.
        val code = GHErrorCode.Timeout
        callback.onError(GHError(code))
    }

    override fun onResponse(call: Call, response: Response) {
        // The query is left out of the log because it carries the access token
        Logger.i(
            getTag(),
            "Http : PATH = ${request.url.newBuilder().query(null).build()};\n Params=${params.toString()} \n Header=${request.headers} ; "
        )
        Logger.i(getTag(), "Http do ${method.toString()} Success!!! response = $response")
        // Status checking is not done here, so 4xx and 5xx replies also reach handleHttpResponse,
        // which turns non-200 codes into errors.
        api.handleHttpResponse(response, callback, bg, b, serviceType)
    }
}
