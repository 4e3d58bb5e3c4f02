/*
 * Extension functions that call the Saas service through WebApi and convert GH model objects to
 * and from org.json text. Each public call helper builds a parameter object from nullable
 * arguments and hands it to an underscore-prefixed function. That function encodes it with
 * JsonUtil and passes the JSON text to WebApi's request or requestUnit, whose lambda decodes the
 * response text. Decoders nest (user apartment, then apartment, then community, then area), and
 * the encoders mirror that nesting. Decoders return null on empty or unparsable input, while
 * encoders throw on a null object and leave out null fields.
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
 * elevators/call - 呼梯
 */
fun WebApi.Companion._callElevatorsWhenSip(_p: GHElevatorsCall?): Observable<Unit> {
    // encodeGHElevatorsCall throws NullPointerException for a null _p, and that happens here,
    // synchronously, before any Observable exists.
    val p = JsonUtil.encodeGHElevatorsCall(_p)
    // The encoded object goes out as the POST body text, and the call yields only Unit, so no
    // response body is decoded.
    return getInstance().requestUnit(ServiceType.Saas, HttpMethod.POST, null, ("/elevators/call"), p.toString())
}

/**
 * users/apartments - 帐号下的房源s
 * @return Pair<Array<GHUserApartment>, GHSaasListResult>
 */
fun WebApi.Companion._getApartments(_p: GHGetApartmentsP?): Observable<Pair<Array<GHUserApartment>, GHSaasListResult>> {
    val p = JsonUtil.encodeGHGetApartmentsP(_p)
    // The same encoded JSON text is passed for a GET. The lambda builds only the array part of the
    // declared Pair from the response sub-string.
    return getInstance().request(ServiceType.Saas, HttpMethod.GET, null, ("/users/apartments"), p.toString(), { subStr ->
        JsonUtil.run {
            try {
                // Any failure to read subStr as a JSON array is caught below and gives an empty
                // array, so a malformed response looks the same as an empty list.
                val jsonArray = JSONArray(subStr)
                val arr = ArrayList<GHUserApartment>()
                for (i in 0 until jsonArray.length()) {
                    // Each element is turned back into text and decoded on its own. An element
                    // that decodes to null, such as a bare number that JSONObject cannot parse, is
                    // silently dropped, so three elements with one bad element give an array of
                    // two.
                    val data = JsonUtil.decodeGHUserApartment(jsonArray.get(i).toString())
                    if (data != null)
                        arr.add(data)
                }
                arr.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayOf<GHUserApartment>()
            }
        }
    }, true)
}

/**
 * Every argument defaults to null, and the encoder omits null fields, so a call with no arguments
 * sends an empty JSON object.
 */
fun WebApi.Companion.callElevatorsWhenSip(
    group: String? = null, 
    communityId: Int? = null, 
    deviceCode: String? = null): Observable<Unit> {
    val p = GHElevatorsCall(group, communityId, deviceCode)
    return WebApi._callElevatorsWhenSip(p)
}

/**
 * For example, getApartments(GHResidentType.Tenant, 1, 20) sends type 2, page 1 and size 20. Any
 * argument left null is absent from the request.
 */
fun WebApi.Companion.getApartments(
    type: GHResidentType? = null,
    page: Int? = null,
    size: Int? = null
): Observable<Pair<Array<GHUserApartment>, GHSaasListResult>> {
    val p = GHGetApartmentsP(type, page, size)
    return WebApi._getApartments(p)
}

//GHApartment - 房源s
//GHAreaDto - 区域
//GHBuildingLevel - 数字：1 | 2 | 3
//GHBuildingType - 房型
//GHCommunity - 小区
//GHElevatorsCall - 呼梯参数
//GHGetApartmentsP - 获取帐号下的房源s 参数
//GHResidentType - 住客类型,数字：0 | 1 | 2
//GHUserApartment - 帐号下的房源
fun JsonUtil.Companion.decodeGHApartment(_s: String?): GHApartment? {
    try {
        // A null or empty input returns null before JSONObject is tried.
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        // The nested community is decoded only when its key is present and not JSON null,
        // otherwise the field is null. Reading individual fields is delegated to JsonUtil's
        // getString and getInt.
        return GHApartment(
            id = getString(json, "id"),
            code = getString(json, "code"),
            name = getString(json, "name"),
            fullName = getString(json, "fullName"),
            buildingCode = getString(json, "buildingCode"),
            buildingName = getString(json, "buildingName"),
            groupCode = getString(json, "groupCode"),
            groupName = getString(json, "groupName"),
            unit = getString(json, "unit"),
            floor = getString(json, "floor"),
            isDisplaySensorBigData = getInt(json, "isDisplaySensorBigData"),
            community = decodeGHCommunity(if (json.has("community") && !json.isNull("community")) json.getString("community") else null)
        )
    } catch (e: Exception) {
        // Any exception while building discards the whole apartment and returns null rather than a
        // partly filled object.
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.decodeGHAreaDto(_s: String?): GHAreaDto? {
    try {
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        return GHAreaDto(
            id = getString(json, "id"),
            code = getString(json, "code"),
            name = getString(json, "name")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
/**
 * The text is parsed as a number and mapped 1, 2, 3 to Area, Building, Home. "2" gives Building,
 * null or "7" gives null, and "abc" throws NumberFormatException, which is caught and also gives
 * null.
 */
fun JsonUtil.Companion.decodeGHBuildingLevel(_s: String?): GHBuildingLevel? {
    try {
        return when (_s?.toInt()) {
            1 -> GHBuildingLevel.Area
            2 -> GHBuildingLevel.Building
            3 -> GHBuildingLevel.Home
            else -> null
        }
    } catch (e: Exception) {
        // Unlike the object decoders, no stack trace is printed here.
        return null
    }
}
/**
 * Both areas are read as floats via JsonUtil.getFloat.
 */
fun JsonUtil.Companion.decodeGHBuildingType(_s: String?): GHBuildingType? {
    try {
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        return GHBuildingType(
            id = getString(json, "id"),
            name = getString(json, "name"),
            buildingArea = getFloat(json, "buildingArea"),
            chargingArea = getFloat(json, "chargingArea")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.decodeGHCommunity(_s: String?): GHCommunity? {
    try {
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        // The area is decoded from its own value only when present and not null. decodeGHAreaDto
        // catches its own errors, so a bad area leaves just that field null.
        return GHCommunity(
            id = getString(json, "id"),
            code = getString(json, "code"),
            city = getString(json, "city"),
            name = getString(json, "name"),
            emergencyPhone = getString(json, "emergencyPhone"),
            area = decodeGHAreaDto(if (json.has("area") && !json.isNull("area")) json.getString("area") else null)
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
/**
 * This is the inverse of encodeGHElevatorsCall, reading the same three keys.
 */
fun JsonUtil.Companion.decodeGHElevatorsCall(_s: String?): GHElevatorsCall? {
    try {
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        return GHElevatorsCall(
            group = getString(json, "group"),
            communityId = getInt(json, "communityId"),
            deviceCode = getString(json, "deviceCode")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.decodeGHGetApartmentsP(_s: String?): GHGetApartmentsP? {
    try {
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        return GHGetApartmentsP(
            type = decodeGHResidentType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null),
            page = getInt(json, "page"),
            size = getInt(json, "size")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.decodeGHResidentType(_s: String?): GHResidentType? {
    try {
        // The codes map 0, 1, 2 to Admin, Family, Tenant. Anything else, null, or non-numeric text
        // yields null.
        return when (_s?.toInt()) {
            0 -> GHResidentType.Admin
            1 -> GHResidentType.Family
            2 -> GHResidentType.Tenant
            else -> null
        }
    } catch (e: Exception) {
        return null
    }
}
fun JsonUtil.Companion.decodeGHUserApartment(_s: String?): GHUserApartment? {
    try {
        if (StringUtils.isEmpty(_s)) return null
        val json = JSONObject(_s)
        // The nested decoders catch their own exceptions. A malformed type or apartment therefore
        // leaves that field null instead of failing the whole record.
        return GHUserApartment(
            id = getString(json, "id"),
            type = decodeGHResidentType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null),
            apartment = decodeGHApartment(if (json.has("apartment") && !json.isNull("apartment")) json.getString("apartment") else null),
            isDefault = getBoolean(json, "isDefault"),
            expiredTime = getLong(json, "expiredTime")
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHApartment(_o: GHApartment?): JSONObject {
    // The encoders reject a null object outright, whereas the decoders return null. Callers must
    // check for null before encoding.
    if (_o == null) throw NullPointerException("GHApartment is null")
    val json = JSONObject()
    _o.let {
        // Each field is written only when non-null, so decoding and then encoding drops keys that
        // were absent or null.
        it.id?.let { json.put("id", it) }
        it.code?.let { json.put("code", it) }
        it.name?.let { json.put("name", it) }
        it.fullName?.let { json.put("fullName", it) }
        it.buildingCode?.let { json.put("buildingCode", it) }
        it.buildingName?.let { json.put("buildingName", it) }
        it.groupCode?.let { json.put("groupCode", it) }
        it.groupName?.let { json.put("groupName", it) }
        it.unit?.let { json.put("unit", it) }
        it.floor?.let { json.put("floor", it) }
        it.isDisplaySensorBigData?.let { json.put("isDisplaySensorBigData", it) }
        // The community is written as a nested JSONObject, not as text.
        it.community?.let { json.put("community", encodeGHCommunity(it)) }
    }
    return json
}
fun JsonUtil.Companion.encodeGHAreaDto(_o: GHAreaDto?): JSONObject {
    if (_o == null) throw NullPointerException("GHAreaDto is null")
    val json = JSONObject()
    _o.let {
        it.id?.let { json.put("id", it) }
        it.code?.let { json.put("code", it) }
        it.name?.let { json.put("name", it) }
    }
    return json
}
/**
 * This mirrors decodeGHBuildingLevel: Area gives 1, Building gives 2, Home gives 3, and null gives
 * null.
 */
fun JsonUtil.Companion.encodeGHBuildingLevel(_empty: GHBuildingLevel?): Int? {
    return when (_empty) {
        GHBuildingLevel.Area -> 1
        GHBuildingLevel.Building -> 2
        GHBuildingLevel.Home -> 3
        else -> null
    }
}
fun JsonUtil.Companion.encodeGHBuildingType(_o: GHBuildingType?): JSONObject {
    if (_o == null) throw NullPointerException("GHBuildingType is null")
    val json = JSONObject()
    _o.let {
        it.id?.let { json.put("id", it) }
        it.name?.let { json.put("name", it) }
        // The float values are stored as numbers under the same keys that decodeGHBuildingType
        // reads.
        it.buildingArea?.let { json.put("buildingArea", it) }
        it.chargingArea?.let { json.put("chargingArea", it) }
    }
    return json
}
fun JsonUtil.Companion.encodeGHCommunity(_o: GHCommunity?): JSONObject {
    if (_o == null) throw NullPointerException("GHCommunity is null")
    val json = JSONObject()
    _o.let {
        it.id?.let { json.put("id", it) }
        it.code?.let { json.put("code", it) }
        it.city?.let { json.put("city", it) }
        it.name?.let { json.put("name", it) }
        it.emergencyPhone?.let { json.put("emergencyPhone", it) }
        // The area is encoded recursively through encodeGHAreaDto.
        it.area?.let { json.put("area", encodeGHAreaDto(it)) }
    }
    return json
}
fun JsonUtil.Companion.encodeGHElevatorsCall(_o: GHElevatorsCall?): JSONObject {
    if (_o == null) throw NullPointerException("GHElevatorsCall is null")
    val json = JSONObject()
    _o.let {
        it.group?.let { json.put("group", it) }
        // communityId is written as a number, matching getInt in the decoder.
        it.communityId?.let { json.put("communityId", it) }
        it.deviceCode?.let { json.put("deviceCode", it) }
    }
    return json
}
fun JsonUtil.Companion.encodeGHGetApartmentsP(_o: GHGetApartmentsP?): JSONObject {
    if (_o == null) throw NullPointerException("GHGetApartmentsP is null")
    val json = JSONObject()
    _o.let {
        // The enum is written as its integer code, for example Tenant becomes 2, which is the form
        // decodeGHGetApartmentsP reads back.
        it.type?.let { json.put("type", encodeGHResidentType(it)) }
        it.page?.let { json.put("page", it) }
        it.size?.let { json.put("size", it) }
    }
    return json
}
fun JsonUtil.Companion.encodeGHResidentType(_empty: GHResidentType?): Int? {
    // Admin gives 0, Family gives 1, Tenant gives 2, and null gives null, the exact inverse of
    // decodeGHResidentType.
    return when (_empty) {
        GHResidentType.Admin -> 0
        GHResidentType.Family -> 1
        GHResidentType.Tenant -> 2
        else -> null
    }
}
fun JsonUtil.Companion.encodeGHUserApartment(_o: GHUserApartment?): JSONObject {
    if (_o == null) throw NullPointerException("GHUserApartment is null")
    val json = JSONObject()
    _o.let {
        it.id?.let { json.put("id", it) }
        it.type?.let { json.put("type", encodeGHResidentType(it)) }
        // The nested apartment is encoded in full, which in turn encodes its community and area.
        it.apartment?.let { json.put("apartment", encodeGHApartment(it)) }
        it.isDefault?.let { json.put("isDefault", it) }
        // expiredTime keeps its Long value, so no precision is lost to Int.
        it.expiredTime?.let { json.put("expiredTime", it) }
    }
    return json
}

/**
 * users/apartments/${apartmentId} - apartmentId = $apartmentId.
 * @return GHUserApartment
 */
fun WebApi.Companion.getApartmentInfo(apartmentId: String): Observable<GHUserApartment> {
    // apartmentId is concatenated into the path as given, so "42" requests /users/apartments/42.
    // An empty or unparsable response decodes to null.
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.GET, null, ("/users/apartments/" + apartmentId), null, { subStr ->
        JsonUtil.decodeGHUserApartment(subStr)
    }, null)
}

/**
 * users/apartments/${apartmentId} - apartmentId = $apartmentId.
 * @return GHUserApartment
 */
fun WebApi.Companion.modifyApartment(apartmentId: String): Observable<GHUserApartment> {
    // This sends a PUT with no body to the same path as getApartmentInfo and decodes the reply the
    // same way.
    return WebApi.getInstance().request(ServiceType.Saas, HttpMethod.PUT, null, ("/users/apartments/" + apartmentId), null, { subStr ->
        JsonUtil.decodeGHUserApartment(subStr)
    }, null)
}
