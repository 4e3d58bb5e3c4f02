/*
 * Converts between JSON and the base SaaS models and enums, and declares two SaaS requests that
 * use those decoders. Each decodeX takes a raw string and returns a model or null, printing the
 * stack trace of any parse error and returning null instead of throwing. Each encodeX rejects a
 * null model with NullPointerException and writes only the model's non-null fields into a new
 * JSONObject. The enum helpers map GHBoolEnum and GHGender to 0/1 codes and GHLanguage to locale
 * strings, giving null for anything outside those codes. getWeather and refreshToken pass a path
 * and the matching decoder, as the parser lambda, to WebApi's request.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * Parses s as an integer and maps 0 to No and 1 to Yes. For example "1" gives Yes, while "2" falls
 * through the when and "yes" makes toInt throw, so both give null, as does a null s.
 */
fun JsonUtil.Companion.decodeGHBoolEnum(s: String?): GHBoolEnum? {
    if (null!=s)
        try {
            val v: Int = s.toInt() ;
            when (v){
                0-> return GHBoolEnum.No
                1-> return GHBoolEnum.Yes
            }
        } catch (e: Exception) {
            // not a number: no value
        }
    return null
}
/**
 * Inverse of decodeGHBoolEnum, so 1 and 0 round-trip through encode and decode; a null enum
 * encodes to null, not to a default.
 */
fun JsonUtil.Companion.encodeGHBoolEnum(ghbe: GHBoolEnum?): Int?{
    return when (ghbe) {
        GHBoolEnum.Yes-> 1
        GHBoolEnum.No-> 0
        else-> null
    }
}
/**
 * Same integer scheme as decodeGHBoolEnum: "0" gives Male, "1" gives Female, and any other or
 * non-numeric text gives null.
 */
fun JsonUtil.Companion.decodeGHGender(s: String?): GHGender? {
    if (null!=s)
        try {
            val v: Int = s.toInt() ;
            when (v){
                0-> return GHGender.Male
                1-> return GHGender.Female
            }
        } catch (e: Exception) {
            // not a number: no value
        }
    return null
}
/**
 * Must stay the mirror of decodeGHGender; changing one mapping without the other breaks round
 * trips.
 */
fun JsonUtil.Companion.encodeGHGender(gender: GHGender?): Int?{
    return when (gender) {
        GHGender.Male-> 0
        GHGender.Female-> 1
        else-> null
    }
}
/**
 * Matches only the exact strings "zh-cn" and "en", and the comparison is case-sensitive, so
 * "ZH-CN" or "zh" give null.
 */
fun JsonUtil.Companion.decodeGHLanguage(s: String?): GHLanguage? {
    if (null!=s)
        try {
            val v: String = s.toString() ;
            when (v){
                "zh-cn"-> return GHLanguage.cn
                "en"-> return GHLanguage.en
            }
        } catch (e: Exception) {
            // unknown value: no language
        }
    return null
}
/**
 * Produces the same strings decodeGHLanguage accepts, so a decoded language re-encodes to its
 * original text.
 */
fun JsonUtil.Companion.encodeGHLanguage(language: GHLanguage?): String?{
    return when (language) {
        GHLanguage.cn-> "zh-cn"
        GHLanguage.en-> "en"
        else-> null
    }
}
/**
 * Returns null for a string that StringUtils.isEmpty rejects, and also when JSONObject cannot
 * parse s, because the exception is caught and only its stack trace is printed. Fields are read by
 * name and passed to the constructor in the order page, size, sort, order.
 */
fun JsonUtil.Companion.decodeGHSaasListRequest(s: String?): GHSaasListRequest? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        val n1: Int? = JsonUtil.getInt(jsonObj,"page")
        val n2: Int? = JsonUtil.getInt(jsonObj,"size")
        val n3: String? = JsonUtil.getString(jsonObj,"sort")
        val n4: String? = JsonUtil.getString(jsonObj,"order")
        return GHSaasListRequest(n1, n2, n3, n4)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHSaasListRequest(model: GHSaasListRequest?): JSONObject {
    // Unlike the decoders, this does not tolerate a null model and raises NullPointerException to
    // the caller.
    if (model == null) throw NullPointerException("GHSaasListRequest is null")
    val jsonObj = JSONObject() ;
    // Each field is written only when non-null, so an unset page leaves the key out entirely
    // instead of writing a JSON null.
    model.page?.let { jsonObj.put("page",it.toInt()) }
    model.size?.let { jsonObj.put("size",it.toInt()) }
    model.sort?.let { jsonObj.put("sort",it) }
    model.order?.let { jsonObj.put("order",it) }
    return jsonObj ;
}
fun JsonUtil.Companion.decodeGHSaasListResult(s: String?): GHSaasListResult? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        // elements is read as a String rather than a JSONArray, and encodeGHSaasListResult writes
        // it back as a string value.
        val n1: String? = JsonUtil.getString(jsonObj,"elements")
        val n2: Int? = JsonUtil.getInt(jsonObj,"totalElements")
        val n3: Int? = JsonUtil.getInt(jsonObj,"totalPages")
        val n4: Int? = JsonUtil.getInt(jsonObj,"currentPage")
        return GHSaasListResult(n1, n2, n3, n4)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHSaasListResult(model: GHSaasListResult?): JSONObject {
    if (model == null) throw NullPointerException("GHSaasListResult is null")
    val jsonObj = JSONObject() ;
    model.elements?.let { jsonObj.put("elements",it) }
    model.totalElements?.let { jsonObj.put("totalElements",it.toInt()) }
    model.totalPages?.let { jsonObj.put("totalPages",it.toInt()) }
    model.currentPage?.let { jsonObj.put("currentPage",it.toInt()) }
    return jsonObj ;
}
fun JsonUtil.Companion.decodeGHSaasResponseBody(s: String?): GHSaasResponseBody? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        val n1: String? = JsonUtil.getString(jsonObj,"code")
        val n2: String? = JsonUtil.getString(jsonObj,"desc")
        val n3: String? = JsonUtil.getString(jsonObj,"result")
        return GHSaasResponseBody(n1, n2, n3)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHSaasResponseBody(model: GHSaasResponseBody?): JSONObject {
    if (model == null) throw NullPointerException("GHSaasResponseBody is null")
    val jsonObj = JSONObject() ;
    model.code?.let { jsonObj.put("code",it) }
    model.desc?.let { jsonObj.put("desc",it) }
    model.result?.let { jsonObj.put("result",it) }
    return jsonObj ;
}
fun JsonUtil.Companion.decodeGHToken(s: String?): GHToken? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        val n1: String? = JsonUtil.getString(jsonObj,"token")
        val n2: String? = JsonUtil.getString(jsonObj,"thirdPartyCheckToken")
        // Both times are read as Long, so values beyond the Int range are kept whole.
        val n3: Long? = JsonUtil.getLong(jsonObj,"expireTime")
        val n4: Long? = JsonUtil.getLong(jsonObj,"createTime")
        return GHToken(n1, n2, n3, n4)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHToken(model: GHToken?): JSONObject {
    if (model == null) throw NullPointerException("GHToken is null")
    val jsonObj = JSONObject() ;
    model.token?.let { jsonObj.put("token",it) }
    model.thirdPartyCheckToken?.let { jsonObj.put("thirdPartyCheckToken",it) }
    model.expireTime?.let { jsonObj.put("expireTime",it.toLong()) }
    model.createTime?.let { jsonObj.put("createTime",it.toLong()) }
    return jsonObj ;
}
fun JsonUtil.Companion.decodeGHWeather(s: String?): GHWeather? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        val n1: String? = JsonUtil.getString(jsonObj,"location")
        val n2: String? = JsonUtil.getString(jsonObj,"pm25")
        val n3: String? = JsonUtil.getString(jsonObj,"temperature")
        val n4: String? = JsonUtil.getString(jsonObj,"cond")
        val n5: String? = JsonUtil.getString(jsonObj,"icon")
        // wind and aqi are the only numeric fields; pm25 and temperature stay strings.
        val n6: Int? = JsonUtil.getInt(jsonObj,"wind")
        val n7: String? = JsonUtil.getString(jsonObj,"quality")
        val n8: Int? = JsonUtil.getInt(jsonObj,"aqi")
        return GHWeather(n1, n2, n3, n4, n5, n6, n7, n8)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHWeather(model: GHWeather?): JSONObject {
    if (model == null) throw NullPointerException("GHWeather is null")
    val jsonObj = JSONObject() ;
    model.location?.let { jsonObj.put("location",it) }
    model.pm25?.let { jsonObj.put("pm25",it) }
    model.temperature?.let { jsonObj.put("temperature",it) }
    model.cond?.let { jsonObj.put("cond",it) }
    model.icon?.let { jsonObj.put("icon",it) }
    model.wind?.let { jsonObj.put("wind",it.toInt()) }
    model.quality?.let { jsonObj.put("quality",it) }
    model.aqi?.let { jsonObj.put("aqi",it.toInt()) }
    return jsonObj ;
}
/**
 * Issues a GET on /weather of the Saas service and decodes the string handed to the parser with
 * decodeGHWeather.
 */
fun WebApi.Companion.getWeather(): Observable<GHWeather>{
    val str: String = "/weather"
    return WebApi.getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        path = str,
        parser = { subStr: String -> JsonUtil.decodeGHWeather(subStr) }
    )
}
/**
 * Uses PUT on /token with no body argument and decodes the string handed to the parser with
 * decodeGHToken.
 */
fun WebApi.Companion.refreshToken(): Observable<GHToken>{
    val str: String = "/token"
    return WebApi.getInstance().request(
        ServiceType.Saas,
        HttpMethod.PUT,
        path = str,
        parser = { subStr: String -> JsonUtil.decodeGHToken(subStr) }
    )
}
