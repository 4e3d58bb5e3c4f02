/*
 * Calls the Saas "/advertisings" endpoint and decodes its JSON array reply into GHAdInfo objects,
 * following the same request, encode and decode pattern as the activities calls. GHAdType travels
 * as an integer code. encodeGHAdType and decodeGHAdType define that mapping and must stay in step,
 * while isTop uses the GHBoolEnum helpers. getAdvertisings is the entry point and builds the
 * GHGetAdvertisingsP that _getAdvertisings encodes.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils as StringChecks

/**
 * The type parameter is unused. A null p makes encodeGHGetAdvertisingsP throw before the request
 * is built.
 */
@Throws(JSONException::class)
internal fun _getAdvertisings(type: WebApi.Companion?, p: GHGetAdvertisingsP?): Observable<Pair<Array<GHAdInfo>, GHSaasListResult>> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, null, "/advertisings", JsonUtil.encodeGHGetAdvertisingsP(p).toString(), { subStr: String ->
        try {
            // A reply that is not a JSON array produces an empty result instead of an error.
            val array = JSONArray(subStr)
            val list = arrayListOf<GHAdInfo>()
            for (i in 0 until array.length()) {
                // Entries that fail to decode are skipped, so the result can be shorter than the
                // reply array.
                val item = JsonUtil.decodeGHAdInfo(array[i].toString())
                if (item != null) {
                    list.add(item)
                }
            }
            list.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, true)
}
/**
 * Returns null for empty input or on any parse exception. Otherwise every field is optional and
 * missing keys become null.
 */
fun JsonUtil.Companion.decodeGHAdInfo(jsonString: String?): GHAdInfo? {
    try {
        if (StringChecks.isEmpty(jsonString)) {
            return null
        }
        val json = JSONObject(jsonString)
        val f_id = JsonUtil.readString(json, "id")
        val f_name = JsonUtil.readString(json, "name")
        val f_picture = JsonUtil.readString(json, "picture")
        val f_link = JsonUtil.readString(json, "link")
        // The code is read as a string, even when stored as a number, and then parsed by
        // decodeGHAdType. An unknown code gives a null type and keeps the rest of the ad.
        val f_type = JsonUtil.decodeGHAdType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null)
        val f_createTime = JsonUtil.readLong(json, "createTime")
        val f_updateTime = JsonUtil.readLong(json, "updateTime")
        val f_isTop = JsonUtil.decodeGHBoolEnum(if (json.has("isTop") && !json.isNull("isTop")) json.getString("isTop") else null)
        return GHAdInfo(
            id = f_id,
            name = f_name,
            picture = f_picture,
            link = f_link,
            type = f_type,
            createTime = f_createTime,
            updateTime = f_updateTime,
            isTop = f_isTop,
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Parses the string as an Int and maps 0, 1 and 2 to Launch, Login and Main. "2" gives Main, while
 * "5", "abc" or null all give null. The NumberFormatException from a non-numeric value is
 * swallowed.
 */
fun JsonUtil.Companion.decodeGHAdType(encoded: String?): GHAdType? {
    if (encoded != null) {
        try {
            when (encoded.toInt()) {
                0 -> return GHAdType.Launch
                1 -> return GHAdType.Login
                2 -> return GHAdType.Main
            }
        } catch (e: Exception) {
        }
    }
    return null
}

fun JsonUtil.Companion.decodeGHGetAdvertisingsP(jsonString: String?): GHGetAdvertisingsP? {
    try {
        if (StringChecks.isEmpty(jsonString)) {
            return null
        }
        val json = JSONObject(jsonString)
        val f_type = JsonUtil.decodeGHAdType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null)
        val f_page = JsonUtil.readInt(json, "page")
        val f_size = JsonUtil.readInt(json, "size")
        return GHGetAdvertisingsP(
            type = f_type,
            page = f_page,
            size = f_size,
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
@Throws(JSONException::class)
fun JsonUtil.Companion.encodeGHAdInfo(info: GHAdInfo?): JSONObject {
    val json = JSONObject()
    if (info == null) {
        throw NullPointerException("GHAdInfo is null")
    }
    json.apply {
        val f_id = info.id
        if (f_id != null) {
            put("id", f_id)
        }
        val f_name = info.name
        if (f_name != null) {
            put("name", f_name)
        }
        val f_picture = info.picture
        if (f_picture != null) {
            put("picture", f_picture)
        }
        val f_link = info.link
        if (f_link != null) {
            put("link", f_link)
        }
        val f_type = info.type
        if (f_type != null) {
            // Written as the integer code, which decodeGHAdType parses back from its string form.
            put("type", JsonUtil.encodeGHAdType(f_type))
        }
        val f_createTime = info.createTime
        if (f_createTime != null) {
            put("createTime", f_createTime)
        }
        val f_updateTime = info.updateTime
        if (f_updateTime != null) {
            put("updateTime", f_updateTime)
        }
        val f_isTop = info.isTop
        if (f_isTop != null) {
            put("isTop", JsonUtil.encodeGHBoolEnum(f_isTop))
        }
    }
    return json
}
/**
 * Inverse of decodeGHAdType: Launch→0, Login→1, Main→2, and null gives null.
 */
fun JsonUtil.Companion.encodeGHAdType(type: GHAdType?): Int? {
    return when(type) {
        GHAdType.Launch -> 0
        GHAdType.Login -> 1
        GHAdType.Main -> 2
        else -> null
    }
}

/**
 * Throws for a null argument. Only non-null filters are added, so the query carries just the
 * parameters the caller set.
 */
@Throws(JSONException::class)
fun JsonUtil.Companion.encodeGHGetAdvertisingsP(p: GHGetAdvertisingsP?): JSONObject {
    val json = JSONObject()
    if (p == null) {
        throw NullPointerException("GHGetAdvertisingsP is null")
    }
    json.apply {
        val f_type = p.type
        if (f_type != null) {
            put("type", JsonUtil.encodeGHAdType(f_type))
        }
        val f_page = p.page
        if (f_page != null) {
            put("page", f_page)
        }
        val f_size = p.size
        if (f_size != null) {
            put("size", f_size)
        }
    }
    return json
}
/**
 * type, page and size are passed to GHGetAdvertisingsP by position, and omitted arguments stay
 * null, so those filters are left out of the query.
 */
@Throws(JSONException::class)
fun WebApi.Companion.getAdvertisings(type: GHAdType? = null, page: Int? = null, size: Int? = null): Observable<Pair<Array<GHAdInfo>, GHSaasListResult>> {
    return _getAdvertisings(WebApi, GHGetAdvertisingsP(type, page, size))
}
