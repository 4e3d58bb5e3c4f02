/*
 * Wraps the Saas service's community endpoints as Observable-returning extensions on
 * WebApi.Companion, and adds JSON encode/decode extensions on JsonUtil.Companion for their request
 * and response types. A call with parameters packs its arguments into a parameter object. An
 * underscore helper encodes that object to a JSON string and hands it, with the HTTP method and
 * path, to WebApi.getInstance().request along with a lambda that decodes the returned text. List
 * endpoints parse a JSONArray, decode each element and drop elements that fail. Calls with no
 * result body go through requestUnit instead. Decoders turn empty or malformed input into null,
 * while encoders throw on a null argument and leave null fields out of the JSON.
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

/*
 * return: GHAddAttentionAuthCommunitiesR?
 */
fun WebApi.Companion.addAttentionAuthCommunities(id: String, code: String? = null): Observable<GHAddAttentionAuthCommunitiesR> {
    // Packs both arguments into GHAddAttentionAuthCommunitiesP. A null code is left out of the
    // request body by the encoder rather than sent as JSON null.
    return _addAttentionAuthCommunities(WebApi.Companion, GHAddAttentionAuthCommunitiesP(id, code))
}

fun _addAttentionAuthCommunities(companion: WebApi.Companion?, p: GHAddAttentionAuthCommunitiesP?): Observable<GHAddAttentionAuthCommunitiesR> {
    val method = HttpMethod.POST
    val path = "/users/attentionCommunities"
    // The encoder throws NullPointerException for a null p. That throw happens here, while the
    // Observable is being built, not as an error emitted later.
    val params = JsonUtil.encodeGHAddAttentionAuthCommunitiesP(p).toString()

    // The lambda turns the text that request passes to it into GHAddAttentionAuthCommunitiesR.
    // That decoder returns null for empty or unparsable text instead of throwing.
    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, params, { subStr ->
        JsonUtil.decodeGHAddAttentionAuthCommunitiesR(subStr)
    }, null)
}

/*
 * return: Array<GHAttentionCommunity>
 */
fun WebApi.Companion.getAttentionAuthCommunities(): Observable<Array<GHAttentionCommunity>> {
    val method = HttpMethod.GET
    val path = "/users/attentionCommunities"

    // A GET with no params. The lambda alone builds the typed array from the text it receives.
    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, null, { subStr ->
        try {
            // The JSONArray constructor throws on text that is not a JSON array. The catch below
            // then yields an empty array, so a parse failure looks the same to the subscriber as
            // an empty list.
            val json = JSONArray(subStr)
            ArrayList<GHAttentionCommunity>().apply {
                for (i in 0 until json.length()) {
                    // Each element is re-serialised to a string because the JsonUtil decoders take
                    // String input, not JSONObject.
                    val s = json.get(i).toString()
                    val tmp = JsonUtil.decodeGHAttentionCommunity(s)
                    // Elements that decode to null are skipped, so the result can be shorter than
                    // the JSON array. For example, [{...}, null, {...}] gives 2 items, because the
                    // middle element becomes "null" and JSONObject("null") throws inside the
                    // decoder.
                    tmp?.let { this.add(it) }
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

fun WebApi.Companion.delAttentionAuthCommunities(id: String): Observable<Unit> {
    val method = HttpMethod.DELETE
    // Here the id travels in the path, not a body. For example, id "42" gives
    // "/users/attentionCommunities/42".
    val path = String.format("/users/attentionCommunities/%s", id)

    // requestUnit takes no decoder, so the Observable carries only Unit.
    return WebApi.getInstance().requestUnit(ServiceType.Saas, method, null, path, null)
}

/*
 * return: Array<GHAuthCommunity>
 */
fun WebApi.Companion.getAuthCommunities(communityName: String? = null, cityName: String? = null, isFilterAttention: Boolean? = null): Observable<Array<GHAuthCommunity>> {
    // All three filters are optional. Each null one is omitted from the encoded params, so a call
    // with no arguments sends an empty JSON object.
    return _getAuthCommunities(WebApi.Companion, GHGetAuthCommunitiesP(communityName, cityName, isFilterAttention))
}

fun _getAuthCommunities(companion: WebApi.Companion?, p: GHGetAuthCommunitiesP?): Observable<Array<GHAuthCommunity>> {
    val method = HttpMethod.GET
    val path = "/users/communities"
    // For example, GHGetAuthCommunitiesP(null, "abc", true) encodes to
    // {"cityName":"abc","isFilterAttention":true}.
    val params = JsonUtil.encodeGHGetAuthCommunitiesP(p).toString()

    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, params, { subStr ->
        try {
            val json = JSONArray(subStr)
            ArrayList<GHAuthCommunity>().apply {
                for (i in 0 until json.length()) {
                    val s = json.get(i).toString()
                    val tmp = JsonUtil.decodeGHAuthCommunity(s)
                    tmp?.let { this.add(it) }
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

/*
 * return: Array<GHAuthGroups>
 */
fun WebApi.Companion.getAuthGroups(communityId: String): Observable<Array<GHAuthGroups>> {
    val method = HttpMethod.GET
    // Paths nest by level: community, then its groups, then a group's buildings, then a building's
    // apartments. Each call takes the id of the level above it.
    val path = String.format("/users/communities/%s/groups", communityId)

    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, null, { subStr ->
        try {
            val json = JSONArray(subStr)
            ArrayList<GHAuthGroups>().apply {
                for (i in 0 until json.length()) {
                    val s = json.get(i).toString()
                    val tmp = JsonUtil.decodeGHAuthGroups(s)
                    tmp?.let { this.add(it) }
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

/*
 * return: Array<GHAuthBuildings>
 */
fun WebApi.Companion.getAuthBuildings(groupId: String): Observable<Array<GHAuthBuildings>> {
    val method = HttpMethod.GET
    // Same array-decoding pattern as getAuthGroups, one level down: a group id in, buildings out.
    val path = String.format("/users/communities/groups/%s/buildings", groupId)

    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, null, { subStr ->
        try {
            val json = JSONArray(subStr)
            ArrayList<GHAuthBuildings>().apply {
                for (i in 0 until json.length()) {
                    val s = json.get(i).toString()
                    val tmp = JsonUtil.decodeGHAuthBuildings(s)
                    tmp?.let { this.add(it) }
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

/*
 * return: Array<GHAuthApartment>
 */
fun WebApi.Companion.getAuthApartments(buildingId: String): Observable<Array<GHAuthApartment>> {
    val method = HttpMethod.GET
    // Same pattern again for apartments. An element that fails to decode is dropped rather than
    // failing the whole list.
    val path = String.format("/users/communities/buildings/%s/apartments", buildingId)

    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, null, { subStr ->
        try {
            val json = JSONArray(subStr)
            ArrayList<GHAuthApartment>().apply {
                for (i in 0 until json.length()) {
                    val s = json.get(i).toString()
                    val tmp = JsonUtil.decodeGHAuthApartment(s)
                    tmp?.let { this.add(it) }
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

/*
 * return: Array<String>
 */
fun WebApi.Companion.getAuthCitys(): Observable<Array<String>> {
    val method = HttpMethod.GET
    val path = "/users/city"

    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, null, { subStr ->
        try {
            val json = JSONArray(subStr)
            ArrayList<String>().apply {
                for (i in 0 until json.length()) {
                    // Cities are not decoded, just stringified, so nothing is skipped. A number
                    // element becomes its decimal text, and a JSON null becomes the string "null".
                    val tmp = json.get(i).toString()
                    this.add(tmp)
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

/*
 * return: Array<GHAuthIdentifyRecord>
 */
fun WebApi.Companion.getAuthIdentifyRecords(): Observable<Array<GHAuthIdentifyRecord>> {
    val method = HttpMethod.GET
    val path = "/users/identify/records"

    // Fetches the identify records. Their type and status fields go through the enum decoders
    // inside decodeGHAuthIdentifyRecord.
    return WebApi.getInstance().request(ServiceType.Saas, method, null, path, null, { subStr ->
        try {
            val json = JSONArray(subStr)
            ArrayList<GHAuthIdentifyRecord>().apply {
                for (i in 0 until json.length()) {
                    val s = json.get(i).toString()
                    val tmp = JsonUtil.decodeGHAuthIdentifyRecord(s)
                    tmp?.let { this.add(it) }
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf()
        }
    }, null)
}

/*
 * return: Unit
 */
fun WebApi.Companion.modifyAuthCommunity(id: String? = null): Observable<Unit> {
    // With a null id the encoder writes no fields, so the PUT body is {}.
    return _modifyAuthCommunity(WebApi.Companion, GHModifyAuthCommunityP(id))
}

fun _modifyAuthCommunity(companion: WebApi.Companion?, p: GHModifyAuthCommunityP?): Observable<Unit> {
    val method = HttpMethod.PUT
    // Same path as the add (POST) and list (GET) calls. Only the method distinguishes this update.
    val path = "/users/attentionCommunities"
    val params = JsonUtil.encodeGHModifyAuthCommunityP(p).toString()

    return WebApi.getInstance().requestUnit(ServiceType.Saas, method, null, path, params)
}

fun JsonUtil.Companion.decodeGHAddAttentionAuthCommunitiesP(s: String?): GHAddAttentionAuthCommunitiesP? {
    try {
        // Empty input short-circuits to null before any JSON parsing is attempted.
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        // id is the only required field. A missing id throws here, and the catch below turns that
        // into a null result, so a record without id never decodes. code may be absent.
        val id = getString(json, "id") ?: throw NullPointerException("Decode failed: GHAddAttentionAuthCommunitiesP.id, tag: \"id\"")
        val code = getString(json, "code")

        return GHAddAttentionAuthCommunitiesP(id, code)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAddAttentionAuthCommunitiesP(p: GHAddAttentionAuthCommunitiesP?): JSONObject {
    // Unlike the decoders, encoders reject null input by throwing rather than returning an empty
    // object.
    if (p == null) throw NullPointerException("GHAddAttentionAuthCommunitiesP is null")
    val json = JSONObject()
    json.put("id", p.id)
    // code is written only when non-null, so it is absent from the JSON rather than present as
    // null.
    p.code?.let { json.put("code", it) }
    return json
}

fun JsonUtil.Companion.decodeGHAddAttentionAuthCommunitiesR(s: String?): GHAddAttentionAuthCommunitiesR? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        // Here id is optional, unlike in GHAddAttentionAuthCommunitiesP. A response without it
        // still decodes, with a null id.
        val id = getString(json, "id")

        return GHAddAttentionAuthCommunitiesR(id)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAddAttentionAuthCommunitiesR(r: GHAddAttentionAuthCommunitiesR?): JSONObject {
    if (r == null) throw NullPointerException("GHAddAttentionAuthCommunitiesR is null")
    val json = JSONObject()
    r.id?.let { json.put("id", it) }
    return json
}

fun JsonUtil.Companion.decodeGHAttentionCommunity(s: String?): GHAttentionCommunity? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val id = getString(json, "id")
        val communityId = getString(json, "communityId")
        val communityCode = getString(json, "communityCode")
        val communityName = getString(json, "communityName")
        // isDefault uses getBoolean, while the other four fields are read as strings.
        val isDefault = getBoolean(json, "isDefault")

        return GHAttentionCommunity(id, communityId, communityCode, communityName, isDefault)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAttentionCommunity(community: GHAttentionCommunity?): JSONObject {
    if (community == null) throw NullPointerException("GHAttentionCommunity is null")
    val json = JSONObject()
    community.id?.let { json.put("id", it) }
    community.communityId?.let { json.put("communityId", it) }
    community.communityCode?.let { json.put("communityCode", it) }
    community.communityName?.let { json.put("communityName", it) }
    community.isDefault?.let { json.put("isDefault", it) }
    return json
}

/**
 * The input is text holding an integer code. "1" gives Success, "3" gives null, and null input
 * gives null. Text such as "abc" or "1.0" makes toInt throw, and the catch returns null without
 * printing a trace, unlike the object decoders.
 */
fun JsonUtil.Companion.decodeGHAuditResultType(s: String?): GHAuditResultType? {
    try {
        (s?.toInt())?.let { i ->
            when (i) {
                0 -> return GHAuditResultType.Pending
                1 -> return GHAuditResultType.Success
                2 -> return GHAuditResultType.Fail
                else -> return null
            }
        }
        return null
    } catch (e: Exception) {
        return null
    }
}

/**
 * This is the inverse of decodeGHAuditResultType: Pending, Success and Fail map to 0, 1 and 2. A
 * null type gives null, so encode(Success)=1 round-trips through decode("1").
 */
fun JsonUtil.Companion.encodeGHAuditResultType(type: GHAuditResultType?): Int? {
    type?.let {
        when(it) {
            GHAuditResultType.Pending -> return 0
            GHAuditResultType.Success -> return 1
            GHAuditResultType.Fail -> return 2
        }
    }
    return null
}

fun JsonUtil.Companion.decodeGHAuthApartment(s: String?): GHAuthApartment? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val id = getString(json, "id")
        val code = getString(json, "code")
        val name = getString(json, "name")
        val fullName = getString(json, "fullName")
        val unit = getString(json, "unit")

        return GHAuthApartment(id, code, name, fullName, unit)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Writes only the non-null fields, so decoding the output gives back the same values, with absent
 * keys read back as null.
 */
fun JsonUtil.Companion.encodeGHAuthApartment(apartment: GHAuthApartment?): JSONObject {
    if (apartment == null) throw NullPointerException("GHAuthApartment is null")
    val json = JSONObject()
    apartment.id?.let { json.put("id", it) }
    apartment.code?.let { json.put("code", it) }
    apartment.name?.let { json.put("name", it) }
    apartment.fullName?.let { json.put("fullName", it) }
    apartment.unit?.let { json.put("unit", it) }
    return json
}

/**
 * Buildings, groups and communities share the same id, code and name shape, and each has its own
 * decoder.
 */
fun JsonUtil.Companion.decodeGHAuthBuildings(s: String?): GHAuthBuildings? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val id = getString(json, "id")
        val code = getString(json, "code")
        val name = getString(json, "name")

        return GHAuthBuildings(id, code, name)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAuthBuildings(buildings: GHAuthBuildings?): JSONObject {
    if (buildings == null) throw NullPointerException("GHAuthBuildings is null")
    val json = JSONObject()
    buildings.id?.let { json.put("id", it) }
    buildings.code?.let { json.put("code", it) }
    buildings.name?.let { json.put("name", it) }
    return json
}

fun JsonUtil.Companion.decodeGHAuthCommunity(s: String?): GHAuthCommunity? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val id = getString(json, "id")
        val code = getString(json, "code")
        val name = getString(json, "name")

        return GHAuthCommunity(id, code, name)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAuthCommunity(community: GHAuthCommunity?): JSONObject {
    if (community == null) throw NullPointerException("GHAuthCommunity is null")
    val json = JSONObject()
    community.id?.let { json.put("id", it) }
    community.code?.let { json.put("code", it) }
    community.name?.let { json.put("name", it) }
    return json
}

fun JsonUtil.Companion.decodeGHAuthGroups(s: String?): GHAuthGroups? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val id = getString(json, "id")
        val code = getString(json, "code")
        val name = getString(json, "name")

        return GHAuthGroups(id, code, name)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAuthGroups(groups: GHAuthGroups?): JSONObject {
    if (groups == null) throw NullPointerException("GHAuthGroups is null")
    val json = JSONObject()
    groups.id?.let { json.put("id", it) }
    groups.code?.let { json.put("code", it) }
    groups.name?.let { json.put("name", it) }
    return json
}

fun JsonUtil.Companion.decodeGHAuthIdentifyRecord(s: String?): GHAuthIdentifyRecord? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val id = getString(json, "id")
        val apartmentCode = getString(json, "apartmentCode")
        val apartmentFullName = getString(json, "apartmentFullName")
        val communityCode = getString(json, "communityCode")
        val communityName = getString(json, "communityName")
        // The has/isNull guard passes null for a missing or JSON-null field instead of calling
        // getString. The resulting text then goes to the enum decoder.
        val type = decodeGHIdentifyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null)
        // For example, status "2" decodes to Fail. An unknown code such as "7" gives a null
        // status, but the record itself still decodes.
        val status = decodeGHAuditResultType(if (json.has("status") && !json.isNull("status")) json.getString("status") else null)
        val resultMsg = getString(json, "resultMsg")
        // Both timestamps are read with getLong, while the other fields are strings or enums.
        val createTime = getLong(json, "createTime")
        val auditTime = getLong(json, "auditTime")

        return GHAuthIdentifyRecord(id, apartmentCode, apartmentFullName, communityCode, communityName, type, status, resultMsg, createTime, auditTime)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHAuthIdentifyRecord(record: GHAuthIdentifyRecord?): JSONObject {
    if (record == null) throw NullPointerException("GHAuthIdentifyRecord is null")
    val json = JSONObject()
    record.id?.let { json.put("id", it) }
    record.apartmentCode?.let { json.put("apartmentCode", it) }
    record.apartmentFullName?.let { json.put("apartmentFullName", it) }
    record.communityCode?.let { json.put("communityCode", it) }
    record.communityName?.let { json.put("communityName", it) }
    // Enums are stored as their integer codes from the encode functions, matching how the decoder
    // reads them back.
    record.type?.let { json.put("type", encodeGHIdentifyType(it)) }
    record.status?.let { json.put("status", encodeGHAuditResultType(it)) }
    record.resultMsg?.let { json.put("resultMsg", it) }
    // Each timestamp is converted with toLong before put, so the JSON holds a long number.
    record.createTime?.let { json.put("createTime", it.toLong()) }
    record.auditTime?.let { json.put("auditTime", it.toLong()) }
    return json
}

fun JsonUtil.Companion.decodeGHGetAuthCommunitiesP(s: String?): GHGetAuthCommunitiesP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        val communityName = getString(json, "communityName")
        val cityName = getString(json, "cityName")
        // isFilterAttention is read with getBoolean, the same way the encoder writes it as a
        // boolean.
        val isFilterAttention = getBoolean(json, "isFilterAttention")

        return GHGetAuthCommunitiesP(communityName, cityName, isFilterAttention)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHGetAuthCommunitiesP(p: GHGetAuthCommunitiesP?): JSONObject {
    if (p == null) throw NullPointerException("GHGetAuthCommunitiesP is null")
    val json = JSONObject()
    p.communityName?.let { json.put("communityName", it) }
    p.cityName?.let { json.put("cityName", it) }
    // Like the other filters, it is added only when set, so an unset filter does not appear in the
    // params at all.
    p.isFilterAttention?.let { json.put("isFilterAttention", it) }
    return json
}

fun JsonUtil.Companion.decodeGHModifyAuthCommunityP(s: String?): GHModifyAuthCommunityP? {
    try {
        if (StringUtils.isEmpty(s)) {
            return null
        }
        val json = JSONObject(s)

        // id is optional. A body of {} decodes to GHModifyAuthCommunityP(null) rather than
        // failing.
        val id = getString(json, "id")

        return GHModifyAuthCommunityP(id)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeGHModifyAuthCommunityP(p: GHModifyAuthCommunityP?): JSONObject {
    if (p == null) throw NullPointerException("GHModifyAuthCommunityP is null")
    val json = JSONObject()
    // With a null id the object stays empty. modifyAuthCommunity() with no argument sends exactly
    // this.
    p.id?.let { json.put("id", it) }
    return json
}
