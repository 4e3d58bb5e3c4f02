/*
 * Maps resident payloads and the family-type enum to and from JSON, and wraps the Saas /residents
 * endpoints. Each public call builds a parameter object, and its underscore twin encodes that
 * object to a JSON string for the request body. Responses come back through the matching decoder,
 * or through requestUnit when only completion matters. Object decoders return null on any
 * exception, and object encoders throw NullPointerException on a null argument.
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
 * Any parse failure outside the inner array block, such as malformed JSON, is caught at the end
 * and gives null for the whole object.
 */
fun JsonUtil.Companion.decodeGHAddResidentP(value: String?): GHAddResidentP? {
    try {
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)

        val phone = JsonUtil.getString(json, "phone")
        val name = JsonUtil.getString(json, "name")
        val identification = JsonUtil.getString(json, "identification")
        // a missing or malformed array yields null instead of failing the whole object
        val apartmentId: Array<String>? = try {
            val jsonArray = json.getJSONArray("apartmentId")
            val list = ArrayList<String>()
            for (i in 0 until jsonArray.length()) {
                // Each element is stored through toString, so a numeric id 7 becomes "7".
                list.add(jsonArray.get(i).toString())
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
        // The key is read only when it is present and not JSON null. The string then goes to
        // decodeGHFamilyType, which maps only 0..4 and gives null otherwise.
        val type = JsonUtil.decodeGHFamilyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null)
        val obj = GHAddResidentP(phone, name, identification, apartmentId, type)
        return obj
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHDelResidentListP(value: String?): GHDelResidentListP? {
    try {
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)

        // a missing or malformed array yields null instead of failing the whole object
        val idList: Array<String>? = try {
            val jsonArray = json.getJSONArray("idList")
            val list = ArrayList<String>()
            for (i in 0 until jsonArray.length()) {
                list.add(jsonArray.get(i).toString())
            }
            list.toTypedArray()
        } catch (e: Exception) {
            null
        }
        val obj = GHDelResidentListP(idList)
        return obj
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Codes follow declaration order. For example, "3" gives Children and "9" gives null.
 */
fun JsonUtil.Companion.decodeGHFamilyType(value: String?): GHFamilyType? {
    return value?.let {
        try {
            when (it.toInt()) {
                0 -> GHFamilyType.Parents
                1 -> GHFamilyType.Couple
                2 -> GHFamilyType.Sibling
                3 -> GHFamilyType.Children
                4 -> GHFamilyType.Other
                else -> null
            }
        } catch (e: Exception){
            null
        }
    }
}

fun JsonUtil.Companion.decodeGHResidentInfo(value: String?): GHResidentInfo? {
    try {
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)

        val id = JsonUtil.getString(json, "id")
        // An absent or JSON-null accountInfo key gives null without calling getString. Otherwise
        // the value is passed as a string to decodeGHAccountInfo.
        val accountInfo = JsonUtil.decodeGHAccountInfo(if (json.has("accountInfo") && !json.isNull("accountInfo")) json.getString("accountInfo") else null)
        val obj = GHResidentInfo(id, accountInfo)
        return obj
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAddResidentP(obj: GHAddResidentP?): JSONObject {
    val GHAddResidentP = obj ?: throw NullPointerException("GHAddResidentP is null")

    val json = JSONObject()

    GHAddResidentP.phone?.let {
        json.put("phone", it)
    }
    GHAddResidentP.name?.let {
        json.put("name", it)
    }
    GHAddResidentP.identification?.let {
        json.put("identification", it)
    }
    // toJsonArray is given an identity mapping, so each id is written unchanged.
    GHAddResidentP.apartmentId?.let {
        json.put("apartmentId", it.toJsonArray {
            it
        })
    }
    // The type is sent as its integer code. For example, Children becomes 3, matching
    // decodeGHFamilyType.
    GHAddResidentP.type?.let {
        json.put("type", JsonUtil.encodeGHFamilyType(it))
    }
    return json
}

fun JsonUtil.Companion.encodeGHDelResidentListP(obj: GHDelResidentListP?): JSONObject {
    val GHDelResidentListP = obj ?: throw NullPointerException("GHDelResidentListP is null")

    val json = JSONObject()

    // A null idList is omitted, so the DELETE body becomes {}.
    GHDelResidentListP.idList?.let {
        json.put("idList", it.toJsonArray {
            it
        })
    }
    return json
}

fun JsonUtil.Companion.encodeGHFamilyType(type: GHFamilyType?): Int? {
    return when (type) {
        GHFamilyType.Parents -> 0
        GHFamilyType.Couple -> 1
        GHFamilyType.Sibling -> 2
        GHFamilyType.Children -> 3
        GHFamilyType.Other -> 4
        else -> null
    }
}

fun JsonUtil.Companion.encodeGHResidentInfo(obj: GHResidentInfo?): JSONObject {
    val GHResidentInfo = obj ?: throw NullPointerException("GHResidentInfo is null")

    val json = JSONObject()

    GHResidentInfo.id?.let {
        json.put("id", it)
    }
    // The nested account is encoded by encodeGHAccountInfo and stored as a JSON object under
    // accountInfo.
    GHResidentInfo.accountInfo?.let {
        json.put("accountInfo", JsonUtil.encodeGHAccountInfo(it))
    }
    return json
}

/**
 * POST with the encoded parameters as the body. The reply is decoded as the created resident.
 */
fun WebApi.Companion._addResident(p: GHAddResidentP): Observable<GHResidentInfo> {
    return getInstance().request(
        ServiceType.Saas,
        HttpMethod.POST,
        null,
        "/residents",
        JsonUtil.encodeGHAddResidentP(p).run { toString() },
        {
            return@request JsonUtil.decodeGHResidentInfo(it)
        },
    )
}

/**
 * Every argument defaults to null, and null fields are skipped by the encoder, so addResident()
 * posts {}.
 */
fun WebApi.Companion.addResident(phone: String? = null, name: String? = null, identification: String? = null, apartmentId: Array<String>? = null, type: GHFamilyType? = null): Observable<GHResidentInfo> {
    val p = GHAddResidentP(phone, name, identification, apartmentId, type)
    return _addResident(p)
}

/**
 * DELETE that carries the id list in a JSON body. requestUnit is given no decoder, so only
 * completion or an error is reported.
 */
fun WebApi.Companion._delResidentList(p: GHDelResidentListP): Observable<Unit> {
    return getInstance().requestUnit(
        ServiceType.Saas,
        HttpMethod.DELETE,
        null,
        "/residents",
        JsonUtil.encodeGHDelResidentListP(p).run { toString() },
    )
}

fun WebApi.Companion.delResidentList(idList: Array<String>? = null): Observable<Unit> {
    val p = GHDelResidentListP(idList)
    return _delResidentList(p)
}

/**
 * userId is inserted into the path as-is. For example, "42" gives /residents/42 with no body.
 */
fun WebApi.Companion.delResident(userId: String): Observable<Unit> {
    return getInstance().requestUnit(
        ServiceType.Saas,
        HttpMethod.DELETE,
        null,
        String.format("/residents/%s", userId),
        null,
    )
}

/**
 * The paging and query request is encoded and passed in the body slot of a GET, with isList =
 * true. The parser only builds the array half of the returned pair.
 */
fun WebApi.Companion._getResidentList(request: GHSaasListRequest): Observable<Pair<Array<GHResidentInfo>, GHSaasListResult>> {
    return getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        null,
        "/residents",
        JsonUtil.encodeGHSaasListRequest(request).run { toString() },
        {
            return@request try {
                // If the response is not a JSON array, the exception is caught and an empty array
                // is returned rather than an error.
                val array = JSONArray(it)
                val list = ArrayList<GHResidentInfo>()
                for (i in 0 until array.length()) {
                    // Each element is serialized back to a string and decoded. Elements that
                    // decode to null are dropped, so the result may be shorter than the response.
                    val info = JsonUtil.decodeGHResidentInfo(array.get(i).toString())
                    if (info != null) {
                        list.add(info)
                    }
                }
                list.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayOf<GHResidentInfo>()
            }
        },
        isList = true
    )
}

/**
 * All paging and query fields are optional, and null values are handed on to
 * encodeGHSaasListRequest unchanged.
 */
fun WebApi.Companion.getResidentList(page: Int? = null, pageSize: Int? = null, queryCondition: String? = null, queryKey: String? = null): Observable<Pair<Array<GHResidentInfo>, GHSaasListResult>> {
    val request = GHSaasListRequest(page, pageSize, queryCondition, queryKey)
    return _getResidentList(request)
}

/**
 * PUT to /residents/{residentId}/host with no body. Only completion is reported.
 */
fun WebApi.Companion.changeApartmentRoot(residentId: String): Observable<Unit> {
    return getInstance().requestUnit(
        ServiceType.Saas,
        HttpMethod.PUT,
        null,
        String.format("/residents/%s/host", residentId),
        null,
    )
}
