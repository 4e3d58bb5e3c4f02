/*
 * Fetches the latest app version record from the Saas service and converts its parameter and
 * result types to and from JSON. getLatestVersion wraps an optional GHOs in GHGetLatestVersionP,
 * encodes it, and issues a GET on /versions/latest. The reply is decoded into GHVersionInfo.
 * Enum-typed fields (os, isForce) go through their own encode and decode functions, which are
 * called here but defined elsewhere.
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
 * A null p throws NullPointerException from the encoder before request is reached. The encoded
 * text is passed with GET as it is with the PUT and POST calls.
 */
fun WebApi.Companion._getLatestVersion(p: GHGetLatestVersionP?): Observable<GHVersionInfo> {
    val serviceType = ServiceType.Saas
    val method = HttpMethod.GET
    val parser = fun (subStr: String): GHVersionInfo? {
        return JsonUtil.decodeGHVersionInfo(subStr)
    }
    val url = JsonUtil.encodeGHGetLatestVersionP(p).toString()
    return WebApi.getInstance().request(serviceType, method, null, "/versions/latest", url, parser)
}

fun JsonUtil.Companion.decodeGHGetLatestVersionP(s: String?): GHGetLatestVersionP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        // The has/isNull guard keeps org.json's getString from throwing on a missing "os". An
        // absent or null value reaches decodeGHOs as null.
        val s_os = if (json.has("os") && !json.isNull("os")) json.getString("os") else null
        val os = JsonUtil.decodeGHOs(s_os)
        return GHGetLatestVersionP(os)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Plain fields use the getString, getInt and getLong helpers. isForce is read as text and decoded
 * by decodeGHBoolEnum, and an absent or JSON-null isForce passes null to it. Any exception gives a
 * null result.
 */
fun JsonUtil.Companion.decodeGHVersionInfo(s: String?): GHVersionInfo? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)
        val versionName = this.getString(json, "versionName")
        val versionCode = this.getInt(json, "versionCode")
        val url = this.getString(json, "url")
        val notes = this.getString(json, "notes")
        val s_isForce = if (json.has("isForce") && !json.isNull("isForce")) json.getString("isForce") else null
        val isForce = JsonUtil.decodeGHBoolEnum(s_isForce)
        val updateTime = this.getLong(json, "updateTime")
        return GHVersionInfo(versionName, versionCode, url, notes, isForce, updateTime)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * os is omitted when null, so getLatestVersion() with no argument encodes to {}.
 */
fun JsonUtil.Companion.encodeGHGetLatestVersionP(p: GHGetLatestVersionP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetLatestVersionP is null")
    }
    val json = JSONObject()
    run {
        val _v: GHOs? = p.os
        if (_v != null) {
            val s = JsonUtil.encodeGHOs(_v)
            json.put("os",s )
        }
    }
    return json
}

/**
 * isForce is stored as whatever encodeGHBoolEnum returns, and decodeGHVersionInfo reads it back as
 * text. Null fields are skipped, like in the other encoders.
 */
fun JsonUtil.Companion.encodeGHVersionInfo(info: GHVersionInfo?): JSONObject {
    if (info == null) {
        throw NullPointerException("GHVersionInfo is null")
    }
    val json = JSONObject()
    run {
        val _v: String? = info.versionName
        if (_v != null) {
            json.put("versionName", _v)
        }
    }
    run {
        val _v: Int? = info.versionCode
        if (_v != null) {
            json.put("versionCode", _v)
        }
    }
    run {
        val _v: String? = info.url
        if (_v != null) {
            json.put("url", _v)
        }
    }
    run {
        val _v: String? = info.notes
        if (_v != null) {
            json.put("notes", _v)
        }
    }
    run {
        val _v: GHBoolEnum? = info.isForce
        if (_v != null) {
            val _v_json = JsonUtil.encodeGHBoolEnum(_v)
            json.put("isForce", _v_json)
        }
    }
    run {
        val _v: Long? = info.updateTime
        if (_v != null) {
            json.put("updateTime", _v)
        }
    }
    return json
}

/**
 * os defaults to null, which leaves the "os" key out of the encoded parameters.
 */
fun WebApi.Companion.getLatestVersion(
    os: GHOs?=null
): Observable<GHVersionInfo> {
    val p = GHGetLatestVersionP(os)
    return this._getLatestVersion(p)
}
