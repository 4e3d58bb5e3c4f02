/*
 * Wraps the tenant endpoints of the Saas service as extension functions on WebApi.Companion, each
 * returning an Observable from WebApi.getInstance().request or requestUnit. Public functions take
 * plain arguments and pack them into a request model. They then call an underscore-prefixed
 * internal function, which encodes that model to a JSON string with the matching JsonUtil encoder
 * and sends it with a path. Responses come back through JsonUtil decoders, which turn a JSON
 * string into a model and yield null on empty or unparseable input rather than throwing. List
 * responses are decoded element by element, and elements that fail to decode are dropped.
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
 * Tenant 相关接口
 */


fun WebApi.Companion.delTenant(tenantId: String): Observable<Unit> {
    // The tenant id is placed in the path by format with no escaping, so the caller must pass an
    // id that is already safe to put in a URL path.
    return WebApi.getInstance().requestUnit(
            ServiceType.Saas,
            HttpMethod.DELETE,
            null,
            "/tenants/%s".format(tenantId)
    )
}

fun WebApi.Companion.getTenantPermission(tenantId: String): Observable<Pair<Array<GHPermissionInfo>, GHSaasListResult>> {
    // isList = true is passed with a parser that only builds the array, so the second half of the
    // Pair comes from request itself rather than from this lambda.
    return WebApi.getInstance().request(
            ServiceType.Saas,
            HttpMethod.GET,
            null,
            "/tenants/%s/permission".format(tenantId),
            null,
            { jsonString ->
                try {
                    // The body must be a top-level JSON array; each element is turned back into a
                    // string and decoded on its own.
                    val jsonArray = JSONArray(jsonString)
                    (0 until (jsonArray.length()))
                            .mapNotNull { JsonUtil.decodeGHPermissionInfo(jsonArray[it].toString()) }
                            .toTypedArray()
                } catch (ex: Exception) {
                    // A body that is not an array yields an empty array instead of an error, so
                    // subscribers cannot tell a failed parse from a tenant with no permissions.
                    ex.printStackTrace()
                    emptyArray<GHPermissionInfo>()
                }
            },
            isList = true
    )
}

fun JsonUtil.Companion.encodeGHPermission(value: GHPermission?): Int? {
    // Maps the enum to its wire number, Yes to 1 and No to 0; a null value gives null, so callers
    // can skip the key.
    return when (value) {
        GHPermission.Yes -> 1
        GHPermission.No -> 0
        else -> null
    }
}

fun JsonUtil.Companion.decodeGHPermission(jsonString: String?): GHPermission? {
    // Parses the text as an integer: "1" gives Yes, "0" gives No, "2" falls to the else branch and
    // gives null, and "abc" throws NumberFormatException, which is caught and also gives null.
    return try {
        // A null string makes the when subject null, which reaches the else branch without
        // throwing.
        when (jsonString?.toInt()) {
            1 -> GHPermission.Yes
            0 -> GHPermission.No
            else -> null
        }
    } catch (ex: Exception) {
        // Invalid enum value
        null
    }
}

internal fun JsonUtil.Companion.encodeGHTenantInfo(model: GHTenantInfo?): JSONObject {
    // Each encoder throws on a null model; the request builders below always pass a constructed
    // model, so only other callers can reach this throw.
    if (model == null) throw NullPointerException("GHTenantInfo is null")
    JSONObject().let { jsonObj ->
        model.id?.let { jsonObj.put("id", it) }
        // The nested account is encoded by its own encoder and stored as a JSON object, not as a
        // string.
        model.accountInfo?.let { jsonObj.put("accountInfo", JsonUtil.encodeGHAccountInfo(it)) }
        return jsonObj
    }
}

internal fun JsonUtil.Companion.decodeGHTenantInfo(jsonString: String?): GHTenantInfo? {
    return try {
        // This early return sits inside the try, so empty input gives null just like malformed
        // JSON does.
        if (StringUtils.isEmpty(jsonString)) return null
        // The nested accountInfo is handed on as a string, or as null when the key is absent or
        // JSON null, and decodeGHAccountInfo decides what a null input produces.
        JSONObject(jsonString)
                .let { jsonObj ->
                    GHTenantInfo(
                            id = jsonObj.getStringOrNull("id"),
                            accountInfo = JsonUtil.decodeGHAccountInfo(
                                    if (jsonObj.has("accountInfo") && !jsonObj.isNull("accountInfo")) jsonObj.getString("accountInfo") else null
                            )
                    )
                }
    } catch (ex: Exception) {
        // Any parse failure is logged and swallowed, so callers only ever see null.
        ex.printStackTrace()
        null
    }
}

internal fun JsonUtil.Companion.encodeGHAddTenantP(model: GHAddTenantP?): JSONObject {
    // Unlike the encoders with optional fields, this one writes all four keys without a null
    // check.
    if (model == null) throw NullPointerException("GHAddTenantP is null")
    JSONObject().let { jsonObj ->
        jsonObj.put("phone", model.phone)
        jsonObj.put("name", model.name)
        jsonObj.put("identification", model.identification)
        jsonObj.put("apartmentId", model.apartmentId)
        return jsonObj
    }
}

internal fun JsonUtil.Companion.decodeGHAddTenantP(jsonString: String?): GHAddTenantP? {
    return try {
        if (StringUtils.isEmpty(jsonString)) return null
        // All four fields are required: a missing one throws NullPointerException, which the outer
        // catch turns into null, so a single absent field discards the whole object.
        JSONObject(jsonString)
                .let { jsonObj ->
                    GHAddTenantP(
                            phone = jsonObj.getStringOrNull("phone") ?: throw NullPointerException("Decode failed: GHAddTenantP.phone, tag: \"phone\""),
                            name = jsonObj.getStringOrNull("name") ?: throw NullPointerException("Decode failed: GHAddTenantP.name, tag: \"name\""),
                            identification = jsonObj.getStringOrNull("identification") ?: throw NullPointerException("Decode failed: GHAddTenantP.identification, tag: \"identification\""),
                            apartmentId = jsonObj.getStringOrNull("apartmentId") ?: throw NullPointerException("Decode failed: GHAddTenantP.apartmentId, tag: \"apartmentId\"")
                    )
                }
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

internal fun WebApi.Companion._addTenant(request: GHAddTenantP):
        Observable<GHTenantInfo> {
    // The response body goes to decodeGHTenantInfo, so the emitted item is whatever that decoder
    // returns for the server's reply.
    return WebApi.getInstance().request(
            ServiceType.Saas,
            HttpMethod.POST,
            null,
            "/tenants",
            JsonUtil.encodeGHAddTenantP(request).toString(),
            JsonUtil::decodeGHTenantInfo,
    )
}

internal fun WebApi.Companion._delTenants(request: GHDelTenantsP):
        Observable<Unit> {
    // The id list travels in the body of a DELETE, with the path the same as the list request in
    // _getTenants.
    return WebApi.getInstance().requestUnit(
            ServiceType.Saas,
            HttpMethod.DELETE,
            null,
            "/tenants",
            JsonUtil.encodeGHDelTenantsP(request).toString(),
    )
}

internal fun JsonUtil.Companion.encodeGHDelTenantsP(model: GHDelTenantsP?): JSONObject {
    if (model == null) throw NullPointerException("GHDelTenantsP is null")
    JSONObject().let { jsonObj ->
        model.idList?.let { jsonObj.put("idList", JsonUtil.encodeArray(it) { subModel -> subModel }) }
        return jsonObj
    }
}

internal fun JsonUtil.Companion.decodeGHDelTenantsP(jsonString: String?): GHDelTenantsP? {
    return try {
        if (StringUtils.isEmpty(jsonString)) return null
        JSONObject(jsonString)
                .let { jsonObj ->
                    GHDelTenantsP(
                            // A missing or malformed list decodes as null
                            idList = try {
                                // Each element is converted with toString, which never returns
                                // null, so mapNotNull keeps every entry, and a number 5 becomes
                                // "5".
                                val jsonArray = jsonObj.getJSONArray("idList")
                                (0 until (jsonArray.length()))
                                        .mapNotNull { jsonArray[it].toString() }
                                        .toTypedArray()
                            } catch (ex: Exception) {
                                null
                            }
                    )
                }
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

internal fun WebApi.Companion._getTenants(request: GHSaasListRequest):
        Observable<Pair<Array<GHTenantInfo>, GHSaasListResult>> {
    return WebApi.getInstance().request(
            ServiceType.Saas,
            HttpMethod.GET,
            null,
            "/tenants",
            JsonUtil.encodeGHSaasListRequest(request).toString(),
            { jsonString ->
                try {
                    // Works like the permission list parser: an element that fails
                    // decodeGHTenantInfo is dropped, so [{"id":"a"},"x"] gives an array of one
                    // tenant.
                    val jsonArray = JSONArray(jsonString)
                    (0 until (jsonArray.length()))
                            .mapNotNull { JsonUtil.decodeGHTenantInfo(jsonArray[it].toString()) }
                            .toTypedArray()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    emptyArray<GHTenantInfo>()
                }
            },
            isList = true
    )
}

internal fun JsonUtil.Companion.encodeGHPermissionInfo(model: GHPermissionInfo?): JSONObject {
    if (model == null) throw NullPointerException("GHPermissionInfo is null")
    JSONObject().let { jsonObj ->
        model.id?.let { jsonObj.put("id", it) }
        model.name?.let { jsonObj.put("name", it) }
        // Stores the numeric code from encodeGHPermission; decodeGHPermissionInfo reads it back
        // with getString before parsing it as an integer.
        model.permission?.let { jsonObj.put("permission", JsonUtil.encodeGHPermission(it)) }
        return jsonObj
    }
}

internal fun JsonUtil.Companion.decodeGHPermissionInfo(jsonString: String?): GHPermissionInfo? {
    return try {
        if (StringUtils.isEmpty(jsonString)) return null
        // id and name are optional, and permission is null whenever the value is absent, JSON null
        // or not 0 or 1.
        JSONObject(jsonString)
                .let { jsonObj ->
                    GHPermissionInfo(
                            id = jsonObj.getStringOrNull("id"),
                            name = jsonObj.getStringOrNull("name"),
                            permission = JsonUtil.decodeGHPermission(
                                    if (jsonObj.has("permission") && !jsonObj.isNull("permission")) jsonObj.getString("permission") else null
                            )
                    )
                }
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

internal fun WebApi.Companion._setTenantPermission(request: GHSetTenantPermissionP, tenantId: String):
        Observable<Unit> {
    // Like delTenant, the tenant id is placed in the path with format, while the permission list
    // goes in the JSON body.
    return WebApi.getInstance().requestUnit(
            ServiceType.Saas,
            HttpMethod.PUT,
            null,
            "/tenants/%s/permission".format(tenantId),
            JsonUtil.encodeGHSetTenantPermissionP(request).toString(),
    )
}

internal fun JsonUtil.Companion.encodeGHSetTenantPermissionP(model: GHSetTenantPermissionP?): JSONObject {
    if (model == null) throw NullPointerException("GHSetTenantPermissionP is null")
    // Each entry is encoded with encodeGHPermissionInfo, so a permission is written as its numeric
    // code; a null list leaves the key out.
    JSONObject().let { jsonObj ->
        model.permissionInfoList?.let { jsonObj.put("permissionInfoList", JsonUtil.encodeArray(it) { subModel -> JsonUtil.encodeGHPermissionInfo(subModel) }) }
        return jsonObj
    }
}

internal fun JsonUtil.Companion.decodeGHSetTenantPermissionP(jsonString: String?): GHSetTenantPermissionP? {
    return try {
        if (StringUtils.isEmpty(jsonString)) return null
        JSONObject(jsonString)
                .let { jsonObj ->
                    GHSetTenantPermissionP(
                            // A missing or malformed list decodes as null
                            permissionInfoList = try {
                                // Entries that decodeGHPermissionInfo rejects are dropped, so the
                                // decoded array can be shorter than the JSON array.
                                val jsonArray = jsonObj.getJSONArray("permissionInfoList")
                                (0 until (jsonArray.length()))
                                        .mapNotNull { JsonUtil.decodeGHPermissionInfo(jsonArray[it].toString()) }
                                        .toTypedArray()
                            } catch (ex: Exception) {
                                null
                            }
                    )
                }
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

/**
 * addTenant
 */
fun WebApi.Companion.addTenant(
        phone: String,
        name: String,
        identification: String,
        apartmentId: String,
): Observable<GHTenantInfo> {
    // The four arguments are required and are copied straight into the request model, which
    // _addTenant then encodes in full.
    return _addTenant(GHAddTenantP(
            phone = phone,
            name = name,
            identification = identification,
            apartmentId = apartmentId,
    ))
}

/**
 * delTenants
 */
fun WebApi.Companion.delTenants(
        idList: Array<String>? = null,
): Observable<Unit> {
    // With the default null, the encoded body is an empty JSON object because encodeGHDelTenantsP
    // skips a null list.
    return _delTenants(GHDelTenantsP(
            idList = idList,
    ))
}

fun WebApi.Companion.getTenants(
        page: Int? = null,
        size: Int? = null,
        keyword: String? = null,
        sort: String? = null,
): Observable<Pair<Array<GHTenantInfo>, GHSaasListResult>> {
    // All four paging arguments default to null and are passed into GHSaasListRequest, which
    // encodeGHSaasListRequest turns into the request body.
    return _getTenants(GHSaasListRequest(
            page = page,
            size = size,
            sort = keyword,
            order = sort,
    ))
}

/**
 * setTenantPermission
 */
fun WebApi.Companion.setTenantPermission(
        permissionInfoList: Array<GHPermissionInfo>? = null,
        tenantId: String,
): Observable<Unit> {
    // The permission list may be null, in which case the PUT body is an empty JSON object.
    return _setTenantPermission(GHSetTenantPermissionP(
            permissionInfoList = permissionInfoList,
    ), tenantId)
}
