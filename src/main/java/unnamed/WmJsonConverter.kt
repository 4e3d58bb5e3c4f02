/*
 * Converts between the mall's JSON and its model objects: toJson builds the login request body
 * with only the non-null fields, and the two parsers turn a response string into a WMHttpResponse
 * or a WMLoginInfo. Both parsers return null when StringUtils.isEmpty reports the input empty.
 * They also print and swallow any exception, such as malformed JSON, and return null, so callers
 * get null rather than a throw.
 */
package unnamed

import cn.obtelio.greenhomelib.model.WMHttpResponse
import cn.obtelio.greenhomelib.model.WMLoginInfo
import cn.obtelio.greenhomelib.model.WMLoginParam
import cn.obtelio.greenhomelib.model.WMResponseError
import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONObject

/**
 * The mall login body: null fields are left out.
 */
fun JsonUtil.Companion.toJson(param: WMLoginParam): JSONObject {
    val json = JSONObject()
    param.openUserId?.let { json.put("openUserId", it) }
    param.nickname?.let { json.put("nickname", it) }
    param.headurl?.let { json.put("headurl", it) }
    param.telephone?.let { json.put("telephone", it) }
    return json
}

/**
 * The mall envelope {"data":..,"error":{"errcode":..,"errmsg":..}}; null when it is not JSON.
 */
fun JsonUtil.Companion.parseWmResponse(string: String?): WMHttpResponse? {
    return try {
        if (StringUtils.isEmpty(string)) return null
        val json = JSONObject(string)
        // An error object is built only when "error" holds a JSON object; a missing key or any
        // other value leaves error null, so a body carrying only data yields WMHttpResponse(data,
        // null).
        val error = (getObject(json, "error") as? JSONObject)?.let {
            WMResponseError(getString(it, "errcode"), getString(it, "errmsg"))
        }
        WMHttpResponse(getString(json, "data"), error)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.parseLoginInfo(string: String?): WMLoginInfo? {
    return try {
        if (StringUtils.isEmpty(string)) return null
        val json = JSONObject(string)
        WMLoginInfo(getString(json, "appTicket"), getString(json, "expires"))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
