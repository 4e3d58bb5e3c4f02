/*
 * Wraps the Saas user endpoints (password, profile, face record, properties) as RxJava Observables
 * and supplies the JSON converters for their parameter and result types. Each public call packs
 * its arguments into a GH…P object. An underscore helper turns that object into JSON text with an
 * encode function, and WebApi.getInstance().request or requestUnit sends it with ServiceType.Saas,
 * an HTTP method and a path. Responses go through a parser lambda that calls a decode function, so
 * each type's encoder and decoder must use the same key names. Encoders throw on a null argument
 * and skip null fields; decoders print the error and return null on empty or unparseable input.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * A null p makes encodeGHChangePasswordP throw NullPointerException here, while the call runs and
 * before any Observable is returned. Only a completion signal is wanted, so requestUnit is used
 * and no parser is given.
 */
fun WebApi.Companion._changePassword(p: GHChangePasswordP?): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.PUT
    val url = JsonUtil.encodeGHChangePasswordP(p).toString()
    return WebApi.getInstance().requestUnit(serviceType, method, null, "/users/password", url)
}

/**
 * The encoded GHChangeUserInfoP text is sent with PUT, and the reply is turned into GHUserInfo by
 * the parser below.
 */
fun WebApi.Companion._changeUserInfo(p: GHChangeUserInfoP?): Observable<GHUserInfo> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.PUT
    // Receives the text that request hands over and returns null when decodeGHUserInfo cannot read
    // it. What request does with that null is up to WebApi.
    val parser = fun (subStr: String): GHUserInfo? {
        return JsonUtil.decodeGHUserInfo(subStr)
    }
    val url = JsonUtil.encodeGHChangeUserInfoP(p).toString()
    return WebApi.getInstance().request(serviceType, method, null, "/users/info", url, parser)
}

/**
 * POST on /users/faces. getUserFace (GET) and removeUserFace (DELETE) use the same path and differ
 * only in the HTTP method.
 */
fun WebApi.Companion._setUserFace(p: GHSetUserFaceP?): Observable<GHFaceInfo> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.POST
    val parser = fun (subStr: String): GHFaceInfo? {
        return JsonUtil.decodeGHFaceInfo(subStr)
    }
    val url = JsonUtil.encodeGHSetUserFaceP(p).toString()
    return WebApi.getInstance().request(serviceType, method, null, "/users/faces", url, parser)
}

/**
 * All three arguments are non-null Strings, so the encoded JSON always carries all three keys.
 */
fun WebApi.Companion.changePassword(
    oldPassword: String,
    newPassword: String,
    confirmNewPassword: String
): Observable<Unit> {
    val p = GHChangePasswordP(oldPassword, newPassword, confirmNewPassword)
    return this._changePassword(p)
}

/**
 * Called with no argument, avatar is null and encodeGHChangeUserInfoP leaves the key out, so the
 * encoded object is {}.
 */
fun WebApi.Companion.changeUserInfo(
    avatar: String?=null
): Observable<GHUserInfo> {
    val p = GHChangeUserInfoP(avatar)
    return this._changeUserInfo(p)
}

/**
 * Each of the three keys is mandatory. A null from getString throws NullPointerException, which
 * the catch below turns into a null result. For example, {"oldPassword":"a","newPassword":"b"}
 * lacks confirmNewPassword, so the result is null.
 */
fun JsonUtil.Companion.decodeGHChangePasswordP(s: String?): GHChangePasswordP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        val oldPassword = this.getString(json, "oldPassword") ?: throw NullPointerException("Decode failed: GHChangePasswordP.oldPassword, tag: \"oldPassword\"")
        val newPassword = this.getString(json, "newPassword") ?: throw NullPointerException("Decode failed: GHChangePasswordP.newPassword, tag: \"newPassword\"")
        val confirmNewPassword = this.getString(json, "confirmNewPassword") ?: throw NullPointerException("Decode failed: GHChangePasswordP.confirmNewPassword, tag: \"confirmNewPassword\"")
        return GHChangePasswordP(oldPassword, newPassword, confirmNewPassword)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * avatar is not checked, so a value that getString reports as null passes straight into
 * GHChangeUserInfoP.
 */
fun JsonUtil.Companion.decodeGHChangeUserInfoP(s: String?): GHChangeUserInfoP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        val avatar = this.getString(json, "avatar")
        return GHChangeUserInfoP(avatar)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * No field is checked for presence here, unlike in decodeGHChangePasswordP. Only empty input or an
 * exception yields null.
 */
fun JsonUtil.Companion.decodeGHFaceInfo(s: String?): GHFaceInfo? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        val createTime = this.getLong(json, "createTime")
        val updateTime = this.getLong(json, "updateTime")
        val faceUrl = this.getString(json, "faceUrl")
        val faceImageKey = this.getString(json, "faceImageKey")
        return GHFaceInfo(createTime, updateTime, faceUrl, faceImageKey)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Both fields are optional and are copied as getString returns them.
 */
fun JsonUtil.Companion.decodeGHSetUserFaceP(s: String?): GHSetUserFaceP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        val faceUrl = this.getString(json, "faceUrl")
        val faceImageKey = this.getString(json, "faceImageKey")
        return GHSetUserFaceP(faceUrl, faceImageKey)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * All seven fields are optional. The keys match the ones encodeGHUserInfo writes, so encoding and
 * then decoding keeps every non-null field.
 */
fun JsonUtil.Companion.decodeGHUserInfo(s: String?): GHUserInfo? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        val name = this.getString(json, "name")
        val code = this.getString(json, "code")
        val mobilePhone = this.getString(json, "mobilePhone")
        val avatar = this.getString(json, "avatar")
        val faceUrl = this.getString(json, "faceUrl")
        val faceImageKey = this.getString(json, "faceImageKey")
        val userId = this.getString(json, "userId")
        return GHUserInfo(name, code, mobilePhone, avatar, faceUrl, faceImageKey, userId)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Nested objects are read as strings and handed to their own decoders.
 */
fun JsonUtil.Companion.decodeGHUserProperties(s: String?): GHUserProperties? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        // The has/isNull guard matters because org.json's getString throws on a missing key. With
        // the guard, an absent or JSON-null "apartment" gives null to decodeGHApartment instead of
        // failing the whole decode.
        val s_apartment = if (json.has("apartment") && !json.isNull("apartment")) json.getString("apartment") else null
        val apartment = JsonUtil.decodeGHApartment(s_apartment)
        val s_parkingSpace = if (json.has("parkingSpace") && !json.isNull("parkingSpace")) json.getString("parkingSpace") else null
        val parkingSpace = JsonUtil.decodeGHCarsPark(s_parkingSpace)
        return GHUserProperties(apartment, parkingSpace)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * A null argument throws NullPointerException, which is not caught here. Null fields are omitted
 * rather than written as JSON null. For example, ("a", null, "c") encodes to
 * {"oldPassword":"a","confirmNewPassword":"c"}.
 */
fun JsonUtil.Companion.encodeGHChangePasswordP(p: GHChangePasswordP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHChangePasswordP is null")
    }
    val json = JSONObject()
    run {
        val _v: String? = p.oldPassword
        if (_v != null) {
            json.put("oldPassword", _v)
        }
    }
    run {
        val _v: String? = p.newPassword
        if (_v != null) {
            json.put("newPassword", _v)
        }
    }
    run {
        val _v: String? = p.confirmNewPassword
        if (_v != null) {
            json.put("confirmNewPassword", _v)
        }
    }
    return json
}

fun JsonUtil.Companion.encodeGHChangeUserInfoP(p: GHChangeUserInfoP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHChangeUserInfoP is null")
    }
    val json = JSONObject()
    run {
        val _v: String? = p.avatar
        if (_v != null) {
            json.put("avatar", _v)
        }
    }
    return json
}

/**
 * The two Long fields are stored as JSON numbers and read back by decodeGHFaceInfo with getLong.
 */
fun JsonUtil.Companion.encodeGHFaceInfo(info: GHFaceInfo?): JSONObject {
    if (info == null) {
        throw NullPointerException("GHFaceInfo is null")
    }
    val json = JSONObject()
    run {
        val _v: Long? = info.createTime
        if (_v != null) {
            json.put("createTime", _v)
        }
    }
    run {
        val _v: Long? = info.updateTime
        if (_v != null) {
            json.put("updateTime", _v)
        }
    }
    run {
        val _v: String? = info.faceUrl
        if (_v != null) {
            json.put("faceUrl", _v)
        }
    }
    run {
        val _v: String? = info.faceImageKey
        if (_v != null) {
            json.put("faceImageKey", _v)
        }
    }
    return json
}

fun JsonUtil.Companion.encodeGHSetUserFaceP(p: GHSetUserFaceP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHSetUserFaceP is null")
    }
    val json = JSONObject()
    run {
        val _v: String? = p.faceUrl
        if (_v != null) {
            json.put("faceUrl", _v)
        }
    }
    run {
        val _v: String? = p.faceImageKey
        if (_v != null) {
            json.put("faceImageKey", _v)
        }
    }
    return json
}

/**
 * Writes the seven keys that decodeGHUserInfo reads; any null field is left out.
 */
fun JsonUtil.Companion.encodeGHUserInfo(info: GHUserInfo?): JSONObject {
    if (info == null) {
        throw NullPointerException("GHUserInfo is null")
    }
    val json = JSONObject()
    run {
        val _v: String? = info.name
        if (_v != null) {
            json.put("name", _v)
        }
    }
    run {
        val _v: String? = info.code
        if (_v != null) {
            json.put("code", _v)
        }
    }
    run {
        val _v: String? = info.mobilePhone
        if (_v != null) {
            json.put("mobilePhone", _v)
        }
    }
    run {
        val _v: String? = info.avatar
        if (_v != null) {
            json.put("avatar", _v)
        }
    }
    run {
        val _v: String? = info.faceUrl
        if (_v != null) {
            json.put("faceUrl", _v)
        }
    }
    run {
        val _v: String? = info.faceImageKey
        if (_v != null) {
            json.put("faceImageKey", _v)
        }
    }
    run {
        val _v: String? = info.userId
        if (_v != null) {
            json.put("userId", _v)
        }
    }
    return json
}

/**
 * Nested values are stored as whatever encodeGHApartment and encodeGHCarsPark return.
 * decodeGHUserProperties reads them back through getString and the matching decoder.
 */
fun JsonUtil.Companion.encodeGHUserProperties(properties: GHUserProperties?): JSONObject {
    if (properties == null) {
        throw NullPointerException("GHUserProperties is null")
    }
    val json = JSONObject()
    run {
        val _v: GHApartment? = properties.apartment
        if (_v != null) {
            val s = JsonUtil.encodeGHApartment(_v)
            json.put("apartment",s )
        }
    }
    run {
        val _v: GHCarsPark? = properties.parkingSpace
        if (_v != null) {
            val s = JsonUtil.encodeGHCarsPark(_v)
            json.put("parkingSpace",s )
        }
    }
    return json
}

/**
 * GET on /user/properties, sending null where the other calls pass encoded JSON text.
 */
fun WebApi.Companion.getProperties(
    
): Observable<Pair<Array<GHUserProperties>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.GET
    // Entries that fail to decode are skipped; a malformed array yields an empty result
    val parser = fun (subStr: String): Array<GHUserProperties>? {
        try {
            val arr = JSONArray(subStr)
            val rArr = ArrayList<GHUserProperties>()
            for (i in 0 until arr.length()) {
                // toString turns each element back into JSON text, because decodeGHUserProperties
                // takes a String.
                val s = arr.get(i).toString()
                val p = JsonUtil.decodeGHUserProperties(s)
                if (p != null) {
                    rArr.add(p)
                }
            }
            return rArr.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyArray()
        }
    }
    // Among these calls, only this request passes isSaasApi. Its result wraps the array in
    // Pair, next to a GHSaasListResult.
    val isSaasApi = true
    return WebApi.getInstance().request(serviceType, method, null, "/user/properties", null, parser, isSaasApi)
}

fun WebApi.Companion.getUserFace(
    
): Observable<GHFaceInfo> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.GET
    val parser = fun (subStr: String): GHFaceInfo? {
        return JsonUtil.decodeGHFaceInfo(subStr)
    }
    // Sends null in the same place as the encoded JSON text in _setUserFace, so the GET carries no
    // encoded parameters.
    return WebApi.getInstance().request(serviceType, method, null, "/users/faces", null, parser)
}

fun WebApi.Companion.getUserInfo(
    
): Observable<GHUserInfo> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.GET
    val parser = fun (subStr: String): GHUserInfo? {
        return JsonUtil.decodeGHUserInfo(subStr)
    }
    // Same path as _changeUserInfo, but with GET and nothing encoded. Both decode the reply as
    // GHUserInfo.
    return WebApi.getInstance().request(serviceType, method, null, "/users/info", null, parser)
}

fun WebApi.Companion.removeUserFace(
    
): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.DELETE
    // Unlike _changePassword, this requestUnit call passes no fifth argument.
    return WebApi.getInstance().requestUnit(serviceType, method, null, "/users/faces")
}

/**
 * Both face fields default to null. Called without arguments, the POST carries {}.
 */
fun WebApi.Companion.setUserFace(
    faceUrl: String?=null,
    faceImageKey: String?=null
): Observable<GHFaceInfo> {
    val p = GHSetUserFaceP(faceUrl, faceImageKey)
    return this._setUserFace(p)
}
