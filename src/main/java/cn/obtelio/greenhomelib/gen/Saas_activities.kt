/*
 * Calls the Saas "/activities" endpoint with a filter built from GHGetActivitiesP and turns its
 * JSON array reply into GHActivityInfo objects. getActivities packs its arguments into
 * GHGetActivitiesP. _getActivities encodes that object to a JSON string and passes it, with a
 * parser lambda, to WebApi.request. The lambda decodes each array element with
 * decodeGHActivityInfo. The encode/decode pairs must use the same key strings for fields to
 * survive a round trip, and the GHBoolEnum fields go through JsonUtil.encodeGHBoolEnum and
 * decodeGHBoolEnum.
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
 * The type parameter is not read. p is encoded before the request is built, so a null p throws
 * NullPointerException from encodeGHGetActivitiesP and no request is made.
 */
@Throws(JSONException::class)
internal fun _getActivities(type: WebApi.Companion?, p: GHGetActivitiesP?): Observable<Pair<Array<GHActivityInfo>, GHSaasListResult>> {
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, null, "/activities", JsonUtil.encodeGHGetActivitiesP(p).toString(), { subStr: String ->
        try {
            // If subStr is not a JSON array, the catch returns an empty array, so a malformed
            // reply looks the same as a reply with no activities.
            val array = JSONArray(subStr)
            val list = arrayListOf<GHActivityInfo>()
            for (i in 0 until array.length()) {
                // Each element is turned back into a string and decoded on its own. Elements that
                // decode to null are dropped, so a three-element array with one non-object element
                // yields two items.
                val item = JsonUtil.decodeGHActivityInfo(array[i].toString())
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
 * Returns null for null or empty input, and also after printing the stack trace when JSONObject
 * parsing or any reader throws. Scalar fields come from the JsonUtil read helpers.
 */
fun JsonUtil.Companion.decodeGHActivityInfo(jsonString: String?): GHActivityInfo? {
    try {
        if (StringChecks.isEmpty(jsonString)) {
            return null
        }
        val json = JSONObject(jsonString)
        val f_id = JsonUtil.readString(json, "id")
        val f_code = JsonUtil.readString(json, "code")
        val f_title = JsonUtil.readString(json, "title")
        val f_content = JsonUtil.readString(json, "content")
        val f_publicTime = JsonUtil.readLong(json, "publicTime")
        val f_startTime = JsonUtil.readLong(json, "startTime")
        val f_endTime = JsonUtil.readLong(json, "endTime")
        val f_isEnd = JsonUtil.readBoolean(json, "isEnd")
        val f_picture = JsonUtil.readString(json, "picture")
        val f_sponsor = JsonUtil.readString(json, "sponsor")
        val f_place = JsonUtil.readString(json, "place")
        val f_applyLimit = JsonUtil.readInt(json, "applyLimit")
        // The raw value is read with getString only when the key is present and not JSON null, so
        // a number such as 1 reaches decodeGHBoolEnum as "1".
        val f_enableApply = JsonUtil.decodeGHBoolEnum(if (json.has("enableApply") && !json.isNull("enableApply")) json.getString("enableApply") else null)
        val f_applyEndTime = JsonUtil.readLong(json, "applyEndTime")
        val f_canApply = JsonUtil.readBoolean(json, "canApply")
        val f_isApply = JsonUtil.readBoolean(json, "isApply")
        val f_isEvaluate = JsonUtil.readBoolean(json, "isEvaluate")
        // Each list field has its own try, so a missing or non-array key leaves only that field
        // null and keeps the rest of the object. The key must match the one written by
        // encodeGHActivityInfo.
        val f_applyTypes = try {
            val list = arrayListOf<String>()
            val array = json.getJSONArray("applyTypes ")
            for (i in 0 until array.length()) {
                // Elements are stringified, so a JSON number 3 becomes "3" and a nested object
                // becomes its JSON text.
                val item = array[i].toString()
                list.add(item)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
        val f_applyCount = JsonUtil.readInt(json, "applyCount")
        // Same per-field fallback as applyTypes: a missing or malformed avatar list gives null,
        // not an empty array.
        val f_applyUserAvatar = try {
            val list = arrayListOf<String>()
            val array = json.getJSONArray("applyUserAvatar")
            for (i in 0 until array.length()) {
                val item = array[i].toString()
                list.add(item)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
        return GHActivityInfo(
            id = f_id,
            code = f_code,
            title = f_title,
            content = f_content,
            publicTime = f_publicTime,
            startTime = f_startTime,
            endTime = f_endTime,
            isEnd = f_isEnd,
            picture = f_picture,
            sponsor = f_sponsor,
            place = f_place,
            applyLimit = f_applyLimit,
            enableApply = f_enableApply,
            applyEndTime = f_applyEndTime,
            canApply = f_canApply,
            isApply = f_isApply,
            isEvaluate = f_isEvaluate,
            applyTypes = f_applyTypes,
            applyCount = f_applyCount,
            applyUserAvatar = f_applyUserAvatar,
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Reads back what encodeGHGetActivitiesP writes. Keys that are absent become null fields, and
 * invalid JSON gives null after printing the stack trace.
 */
fun JsonUtil.Companion.decodeGHGetActivitiesP(jsonString: String?): GHGetActivitiesP? {
    try {
        if (StringChecks.isEmpty(jsonString)) {
            return null
        }
        val json = JSONObject(jsonString)
        val f_type = JsonUtil.decodeGHBoolEnum(if (json.has("type") && !json.isNull("type")) json.getString("type") else null)
        val f_page = JsonUtil.readInt(json, "page")
        val f_size = JsonUtil.readInt(json, "size")
        return GHGetActivitiesP(
            type = f_type,
            page = f_page,
            size = f_size,
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
/**
 * A null argument throws before any field is written. Null properties are left out rather than
 * written as JSON null, so decoding the result gives null for them again.
 */
@Throws(JSONException::class)
fun JsonUtil.Companion.encodeGHActivityInfo(info: GHActivityInfo?): JSONObject {
    val json = JSONObject()
    if (info == null) {
        throw NullPointerException("GHActivityInfo is null")
    }
    json.apply {
        val f_id = info.id
        if (f_id != null) {
            put("id", f_id)
        }
        val f_code = info.code
        if (f_code != null) {
            put("code", f_code)
        }
        val f_title = info.title
        if (f_title != null) {
            put("title", f_title)
        }
        val f_content = info.content
        if (f_content != null) {
            put("content", f_content)
        }
        val f_publicTime = info.publicTime
        if (f_publicTime != null) {
            put("publicTime", f_publicTime)
        }
        val f_startTime = info.startTime
        if (f_startTime != null) {
            put("startTime", f_startTime)
        }
        val f_endTime = info.endTime
        if (f_endTime != null) {
            put("endTime", f_endTime)
        }
        val f_isEnd = info.isEnd
        if (f_isEnd != null) {
            put("isEnd", f_isEnd)
        }
        val f_picture = info.picture
        if (f_picture != null) {
            put("picture", f_picture)
        }
        val f_sponsor = info.sponsor
        if (f_sponsor != null) {
            put("sponsor", f_sponsor)
        }
        val f_place = info.place
        if (f_place != null) {
            put("place", f_place)
        }
        val f_applyLimit = info.applyLimit
        if (f_applyLimit != null) {
            put("applyLimit", f_applyLimit)
        }
        val f_enableApply = info.enableApply
        if (f_enableApply != null) {
            // The enum is stored in the form encodeGHBoolEnum produces, which decodeGHActivityInfo
            // reads back as a string.
            put("enableApply", JsonUtil.encodeGHBoolEnum(f_enableApply))
        }
        val f_applyEndTime = info.applyEndTime
        if (f_applyEndTime != null) {
            put("applyEndTime", f_applyEndTime)
        }
        val f_canApply = info.canApply
        if (f_canApply != null) {
            put("canApply", f_canApply)
        }
        val f_isApply = info.isApply
        if (f_isApply != null) {
            put("isApply", f_isApply)
        }
        val f_isEvaluate = info.isEvaluate
        if (f_isEvaluate != null) {
            put("isEvaluate", f_isEvaluate)
        }
        val f_applyTypes = info.applyTypes
        if (f_applyTypes != null) {
            // This key string is the same one decodeGHActivityInfo reads, which keeps applyTypes
            // through a round trip.
            put("applyTypes ", JsonUtil.toJsonArray(f_applyTypes) { it })
        }
        val f_applyCount = info.applyCount
        if (f_applyCount != null) {
            put("applyCount", f_applyCount)
        }
        val f_applyUserAvatar = info.applyUserAvatar
        if (f_applyUserAvatar != null) {
            put("applyUserAvatar", JsonUtil.toJsonArray(f_applyUserAvatar) { it })
        }
    }
    return json
}
/**
 * Builds the query object sent with the request. Filters left null are omitted, so
 * GHGetActivitiesP(null, null, null) encodes to {}.
 */
@Throws(JSONException::class)
fun JsonUtil.Companion.encodeGHGetActivitiesP(p: GHGetActivitiesP?): JSONObject {
    val json = JSONObject()
    if (p == null) {
        throw NullPointerException("GHGetActivitiesP is null")
    }
    json.apply {
        val f_type = p.type
        if (f_type != null) {
            put("type", JsonUtil.encodeGHBoolEnum(f_type))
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
 * Arguments are passed to GHGetActivitiesP by position (type, page, size), so the constructor
 * order must stay the same. The object passed is never null, so the encoder's null check does not
 * fire on this path.
 */
@Throws(JSONException::class)
fun WebApi.Companion.getActivities(type: GHBoolEnum? = null, page: Int? = null, size: Int? = null): Observable<Pair<Array<GHActivityInfo>, GHSaasListResult>> {
    return _getActivities(WebApi, GHGetActivitiesP(type, page, size))
}
