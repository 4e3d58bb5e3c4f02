/*
 * Wraps the Saas visitor endpoints as RxJava Observables on WebApi's companion, and adds JSON
 * codecs for visitor models on JsonUtil's companion. Each call builds its request through
 * getInstance().request or requestUnit, choosing the service, HTTP method and path. Where there is
 * a parameter object, it is serialised to a JSON string, and a parser turns the response text into
 * a model. The underscore-prefixed variants take ready-built parameter objects, and the
 * named-argument functions only pack their arguments into those objects. Decoders return null
 * rather than throwing on bad input, while the object encoders throw on a null source.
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
 * Packs the arguments into GHAddVisitorP; the nullable ones default to null, and
 * encodeGHAddVisitorP then leaves those keys out of the POST body.
 */
fun WebApi.Companion.addVisitor(
    name: String,
    phone: String,
    count: Int,
    carPlateNo: String? = null,
    startTime: Long? = null,
    endTime: Long? = null
) : Observable<GHVisitorInfo> {
    return _addVisitor(GHAddVisitorP(name, phone, count, carPlateNo, startTime, endTime))
}

/**
 * POSTs the encoded parameters to /visitors and decodes the response body as a single
 * GHVisitorInfo.
 */
fun WebApi.Companion._addVisitor(p: GHAddVisitorP): Observable<GHVisitorInfo> {
    return getInstance().request(
        ServiceType.Saas /* service */,
        HttpMethod.POST /* method */,
        path = "/visitors",
        param = JsonUtil.encodeGHAddVisitorP(p).toString(),
        parser = { JsonUtil.decodeGHVisitorInfo(it) }
    )
}

/**
 * Sends DELETE to the visitor's own path, so id "42" gives "/visitors/42"; requestUnit is used
 * because no response body is parsed.
 */
fun WebApi.Companion.delVisitor(visitorId: String): Observable<Unit> {
    return getInstance().requestUnit(
        ServiceType.Saas /* service */,
        HttpMethod.DELETE /* method */,
        path = String.format("/visitors/%s", visitorId)
    )
}

/**
 * Uses the same path shape as delVisitor but with GET, and decodes the body as one GHVisitorInfo.
 */
fun WebApi.Companion.getVisitorDetail(visitorId: String): Observable<GHVisitorInfo> {
    return getInstance().request(
        ServiceType.Saas /* service */,
        HttpMethod.GET /* method */,
        path = String.format("/visitors/%s", visitorId),
        parser = { JsonUtil.decodeGHVisitorInfo(it) }
    )
}

/**
 * Every paging and sorting argument is optional; they are wrapped in GHSaasListRequest and handed
 * to _getVisitors.
 */
fun WebApi.Companion.getVisitors(
    page: Int? = null,
    pageSize: Int? = null,
    sortField: String? = null,
    sortOrder: String? = null
) : Observable<Pair<Array<GHVisitorInfo>, GHSaasListResult>> {
    return _getVisitors(GHSaasListRequest(page, pageSize, sortField, sortOrder))
}

fun WebApi.Companion._getVisitors(
    request: GHSaasListRequest
): Observable<Pair<Array<GHVisitorInfo>, GHSaasListResult>> {
    // The parser expects the response text to be a JSON array of visitor objects and only builds
    // the visitor array.
    return getInstance().request(
        ServiceType.Saas /* service */,
        HttpMethod.GET /* method */,
        path = "/visitors",
        param = JsonUtil.encodeGHSaasListRequest(request).toString(),
        parser = {
            try {
                val jsonArray = JSONArray(it)
                val array = arrayListOf<GHVisitorInfo>()
                // For an empty JSON array the range is 0..-1, so the loop body never runs and an
                // empty array is returned.
                for (i in 0..(jsonArray.length() - 1)) {
                    val jsonObject = jsonArray.get(i).toString()
                    // An element that fails to decode comes back as null and is skipped, so one
                    // bad entry shortens the list instead of failing it.
                    JsonUtil.decodeGHVisitorInfo(jsonObject)?.let { value ->
                        array.add(value)
                    }
                }
                array.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while parsing, such as text that is not a JSON array, yields an
                // empty array rather than an error.
                arrayOf()
            }
        },
        isList = true
    )
}

//////////////////////////////////////////////////////
//
// Extern Encoder / Decoder
//
/////////////////////////////////////////////////////

fun JsonUtil.Companion.decodeGHVisitorAccessType(value: String?): GHVisitorAccessType? {
    return try {
        // The code arrives as text and is parsed to Int, so "2" gives QR. Null input and numbers
        // outside 0..2 fall to the else branch, and non-numeric text throws NumberFormatException,
        // which the catch below also turns into null.
        when (value?.toInt()) {
            0 -> GHVisitorAccessType.Voice
            1 -> GHVisitorAccessType.Password
            2 -> GHVisitorAccessType.QR
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Reverses decodeGHVisitorAccessType; null input yields null.
 */
fun JsonUtil.Companion.encodeGHVisitorAccessType(src: GHVisitorAccessType?): Int? {
    return when (src) {
        GHVisitorAccessType.Voice -> 0
        GHVisitorAccessType.Password -> 1
        GHVisitorAccessType.QR -> 2
        else -> null
    }
}

//////////////////////////////////////////////////////
//
// Intern Encoder / Decoder
//
/////////////////////////////////////////////////////

fun JsonUtil.Companion.encodeGHAddVisitorP(src: GHAddVisitorP?): JSONObject {
    // A null source is an error here, whereas the decoders return null.
    val p = src ?: throw NullPointerException("GHAddVisitorP is null")
    return JSONObject().also {
        // name, phone and count are always written; the remaining fields are written only when
        // non-null.
        it.put("name", p.name)
        it.put("phone", p.phone)
        it.put("count", p.count)
        p.carPlateNo?.let { value ->
            it.put("carPlateNo", value)
        }
        p.startTime?.let { value ->
            it.put("startTime",value.toLong())
        }
        p.endTime?.let { value ->
            it.put("endTime",value.toLong())
        }
    }
}

fun JsonUtil.Companion.decodeGHVisitorInfo(value: String?): GHVisitorInfo? {
    return try {
        // This return leaves the whole function, so empty or null input yields null without any
        // parsing.
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)
        val id = getString(json, "id")
        val name = getString(json, "name")
        val phone = getString(json, "phone")
        val carPlateNo = getString(json, "carPlateNo")
        val startTime = getLong(json, "startTime")
        val endTime = getLong(json, "endTime")
        // accessType is read as text and mapped through decodeGHVisitorAccessType; a missing key
        // or a JSON null passes null, giving a null accessType.
        val accessType = decodeGHVisitorAccessType(
            if (json.has("accessType") && !json.isNull("accessType")) json.getString("accessType") else null
        )
        val accessResource = getString(json, "accessResource")
        val count = getInt(json, "count")
        GHVisitorInfo(
            id,
            name,
            phone,
            carPlateNo,
            startTime,
            endTime,
            accessType,
            accessResource,
            count
        )
    } catch (e: Exception) {
        // Malformed JSON or a failing field read logs the stack trace, and the function returns
        // null.
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHVisitorInfo(src: GHVisitorInfo?): JSONObject {
    val p = src ?: throw NullPointerException("GHVisitorInfo is null")
    return JSONObject().also {
        // Each field is written only when non-null, so an absent value produces no key rather than
        // a JSON null.
        p.id?.let { value ->
            it.put("id", value)
        }
        p.name?.let { value ->
            it.put("name", value)
        }
        p.phone?.let { value ->
            it.put("phone", value)
        }
        p.carPlateNo?.let { value ->
            it.put("carPlateNo", value)
        }
        p.startTime?.let { value ->
            it.put("startTime",value.toLong())
        }
        p.endTime?.let { value ->
            it.put("endTime",value.toLong())
        }
        // accessType is stored as its integer code, so QR becomes 2.
        p.accessType?.let { value ->
            it.put("accessType",encodeGHVisitorAccessType(value))
        }
        p.accessResource?.let { value ->
            it.put("accessResource", value)
        }
        p.count?.let { value ->
            it.put("count",value.toInt())
        }
    }
}

fun JsonUtil.Companion.decodeGHAddVisitorP(value: String?): GHAddVisitorP? {
    return try {
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)
        // A missing name, phone or count throws NullPointerException inside the try. The catch
        // turns it into a null result, so callers see null rather than an exception.
        GHAddVisitorP(
            getString(json, "name")
                ?: throw NullPointerException("Decode failed: GHAddVisitorP.name, tag: \"name\""),
            getString(json, "phone")
                ?: throw NullPointerException("Decode failed: GHAddVisitorP.phone, tag: \"phone\""),
            getInt(json, "count") ?: throw NullPointerException("Decode failed: GHAddVisitorP.count, tag: \"count\""),
            getString(json, "carPlateNo"),
            getLong(json, "startTime"),
            getLong(json, "endTime")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
