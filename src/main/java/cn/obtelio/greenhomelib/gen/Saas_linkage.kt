/*
 * Wraps the linkage endpoints under /smarthome/reactors (create, update, delete, list, fetch one,
 * change status) as extension functions that return Observables from WebApi.getInstance(). Public
 * builders gather their arguments into a model and hand it to an internal function, which
 * serialises it with the JsonUtil codecs below and decodes the reply with decodeGHLinkage. Enums
 * travel as integer codes; decoders turn unknown or non-numeric codes into null instead of
 * throwing. Encoders write only the fields that are non-null, and decoders catch parse errors and
 * return null. Most calls go to the Saas service, but the local list and the status update switch
 * to Gateway when EnvUtils.isGateway() is true.
 */
package cn.obtelio.greenhomelib.gen

import android.annotation.SuppressLint
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.EnvUtils
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * Every field defaults to null, so a caller sets only what it needs. The arguments go to GHLinkage
 * by position, in the order they are declared here.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.createLinkage(
    id: String? = null,
    sn: String? = null,
    reactorId: String? = null,
    name: String? = null,
    type: GHLinkageType? = null,
    status: GHLinkageStatus? = null,
    actions: Array<GHAction>? = null,
    condition: GHCondition? = null,
) = WebApi._createLinkage(GHLinkage(id, sn, reactorId, name, type, status, actions, condition))
/**
 * Always posts to the Saas service. The JSON body is sent as a string, and the server's reply is
 * parsed back into a GHLinkage by decodeGHLinkage.
 */
internal fun WebApi.Companion._createLinkage(
    p: GHLinkage
): Observable<GHLinkage> {
    val requestServiceType = ServiceType.Saas
    // p is non-null here, so the null check inside encodeGHLinkage never throws on this path.
    val body = JsonUtil.encodeGHLinkage(p)
    return WebApi.getInstance().request(
        service = requestServiceType,
        method = HttpMethod.POST,
        path = "/smarthome/reactors",
        param = body.toString(),
        parser = { JsonUtil.decodeGHLinkage(it) },
    )
}

/**
 * linkageId has no default and follows eight defaulted parameters. Callers therefore pass it as a
 * named argument unless they also supply all eight fields by position.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.updateLinkage(
    id: String? = null,
    sn: String? = null,
    reactorId: String? = null,
    name: String? = null,
    type: GHLinkageType? = null,
    status: GHLinkageStatus? = null,
    actions: Array<GHAction>? = null,
    condition: GHCondition? = null,
    linkageId: String,
) = WebApi._updateLinkage(GHLinkage(id, sn, reactorId, name, type, status, actions, condition), linkageId)
/**
 * Sends a PUT with linkageId placed into the path as is; for example, "42" gives
 * "/smarthome/reactors/42". Null fields of p are left out of the body, so only the fields that
 * were set are sent.
 */
internal fun WebApi.Companion._updateLinkage(
    p: GHLinkage,
    linkageId: String
): Observable<GHLinkage> {
    val requestServiceType = ServiceType.Saas
    val body = JsonUtil.encodeGHLinkage(p)
    return WebApi.getInstance().request(
        service = requestServiceType,
        method = HttpMethod.PUT,
        path = String.format("/smarthome/reactors/%s", linkageId),
        param = body.toString(),
        parser = { JsonUtil.decodeGHLinkage(it) },
    )
}

/**
 * Sends no body and has no parser. requestUnit yields an Observable of Unit, and the target is
 * always the Saas service.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.deleteLinkage(
    linkageId: String,
) = WebApi.getInstance().requestUnit(
    service = ServiceType.Saas,
    method = HttpMethod.DELETE,
    path = String.format("/smarthome/reactors/%s", linkageId),
)


/**
 * Passes isList = true, and the result is typed as pairs of the parsed linkage array and a
 * GHSaasListResult. The parser handles only the array text it is given.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.getLinkageList() = WebApi.getInstance().request<Pair<Array<GHLinkage>, GHSaasListResult>, Array<GHLinkage>>(
    service = ServiceType.Saas,
    method = HttpMethod.GET,
    path = "/smarthome/reactors",
    parser = {
        try {
            // Each element is turned back into text and decoded one at a time. Elements that
            // decode to null are dropped, so an array of three with one bad object yields two
            // linkages.
            val jsonArray = JSONArray(it)
            val result = ArrayList<GHLinkage>()
            for (i in 0 until jsonArray.length()) {
                val model = jsonArray.get(i).toString()
                JsonUtil.decodeGHLinkage(model)?.let { result.add(it) }
            }
            result.toTypedArray()
        } catch (e: Exception) {
            // Any exception, such as text that is not a JSON array, produces an empty array. A
            // malformed reply therefore looks the same to the subscriber as an empty list.
            e.printStackTrace()
            arrayOf<GHLinkage>()
        }
    },
    isList = true,
) as Observable<Pair<Array<GHLinkage>, GHSaasListResult>>

/**
 * Fetches one linkage from the Saas service, using the same path form as the update and delete
 * calls.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.getLinkageInfo(
    linkageId: String,
): Observable<GHLinkage> = WebApi.getInstance().request(
    service = ServiceType.Saas,
    method = HttpMethod.GET,
    path = String.format("/smarthome/reactors/%s", linkageId),
    parser = { JsonUtil.decodeGHLinkage(it) },
)

/**
 * Same path and parser as getLinkageList. Only the service differs, and it is chosen from
 * EnvUtils.isGateway() each time this is called.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.getLocalLinkageList() = WebApi.getInstance().request<Pair<Array<GHLinkage>, GHSaasListResult>, Array<GHLinkage>>(
    service = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas,
    method = HttpMethod.GET,
    path = "/smarthome/reactors",
    parser = {
        try {
            // Decodes exactly as getLinkageList does: null elements are dropped, and any exception
            // yields an empty array.
            val jsonArray = JSONArray(it)
            val result = ArrayList<GHLinkage>()
            for (i in 0 until jsonArray.length()) {
                val model = jsonArray.get(i).toString()
                JsonUtil.decodeGHLinkage(model)?.let { result.add(it) }
            }
            result.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHLinkage>()
        }
    },
    isList = true,
) as Observable<Pair<Array<GHLinkage>, GHSaasListResult>>

/**
 * If status is null, the encoded body is an empty JSON object, because the encoder leaves out null
 * fields.
 */
@SuppressLint("CheckResult")
fun WebApi.Companion.updateLinkageStatus(
    status: GHLinkageStatus? = null,
    linkageId: String,
) = WebApi._updateLinkageStatus(GHUpdateLinkageStatusP(status), linkageId)
internal fun WebApi.Companion._updateLinkageStatus(
    p: GHUpdateLinkageStatusP,
    linkageId: String
): Observable<Unit> {
    // The Gateway or Saas choice is made per call, so a change in the environment affects the next
    // request.
    val requestServiceType = if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    val body = JsonUtil.encodeGHUpdateLinkageStatusP(p)
    return WebApi.getInstance().requestUnit(
        service = requestServiceType,
        method = HttpMethod.PUT,
        path = String.format("/smarthome/reactors/%s/status", linkageId),
        param = body.toString(),
    )
}

/**
 * Reads the value as an integer. For example, "2" gives and, while "2.0" or "x" throw
 * NumberFormatException, which is caught and gives null. A null input falls through to else, which
 * also gives null.
 */
internal fun JsonUtil.Companion.decodeGHConditionType(jsonStr: String?): GHConditionType? {
    return try {
        when (jsonStr?.toInt()) {
            0 -> GHConditionType.property
            1 -> GHConditionType.time
            2 -> GHConditionType.and
            3 -> GHConditionType.or
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
/**
 * Inverse of decodeGHConditionType; the else branch is reached only when model is null.
 */
internal fun JsonUtil.Companion.encodeGHConditionType(model: GHConditionType?): Int? {
    return when (model) {
        GHConditionType.property -> { 0 }
        GHConditionType.time -> { 1 }
        GHConditionType.and -> { 2 }
        GHConditionType.or -> { 3 }
        else -> { null }
    }
}

/**
 * Nested objects are read with getString, which yields their JSON text, and are parsed again by
 * their own decoders. children recurses into this same function at each level of nesting.
 */
internal fun JsonUtil.Companion.decodeGHCondition(jsonStr: String?): GHCondition? {
    return try {
        if (StringUtils.isEmpty(jsonStr)) return null
        val json = JSONObject(jsonStr!!)
        GHCondition(
            type = JsonUtil.decodeGHConditionType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null),
            triggerType = JsonUtil.decodeGHTriggerType(if (json.has("triggerType") && !json.isNull("triggerType")) json.getString("triggerType") else null),
            holdTime = JsonUtil.getLong(json, "holdTime"),
            propertyCondition = JsonUtil.decodeGHPropertyCondition(if (json.has("propertyCondition") && !json.isNull("propertyCondition")) json.getString("propertyCondition") else null),
            timeCondition = JsonUtil.decodeGHTimeCondition(if (json.has("timeCondition") && !json.isNull("timeCondition")) json.getString("timeCondition") else null),
            children = try {
                // If children is missing or not an array, getJSONArray throws and the field
                // becomes null rather than an empty array. A child that fails to decode is
                // skipped.
                val jsonArray = json.getJSONArray("children")
                val result = ArrayList<GHCondition>()
                for (i in 0 until jsonArray.length()) {
                    val model = jsonArray.get(i).toString()
                    JsonUtil.decodeGHCondition(model)?.let { result.add(it) }
                }
                result.toTypedArray()
            } catch (e: Exception) { null },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
/**
 * Throws on a null model instead of returning an empty object. Child conditions are encoded by
 * calling this same function recursively through toJsonArray.
 */
internal fun JsonUtil.Companion.encodeGHCondition(model: GHCondition?): JSONObject {
    if (model == null) throw NullPointerException("GHCondition is null")
    return JSONObject().apply {
        model.type?.let {
            put("type", JsonUtil.encodeGHConditionType(it))
        }
        model.triggerType?.let {
            put("triggerType", JsonUtil.encodeGHTriggerType(it))
        }
        model.holdTime?.let {
            // Written as a Long so that it matches JsonUtil.getLong, which the decoder uses to
            // read holdTime.
            put("holdTime", it.toLong())
        }
        model.propertyCondition?.let {
            put("propertyCondition", JsonUtil.encodeGHPropertyCondition(it))
        }
        model.timeCondition?.let {
            put("timeCondition", JsonUtil.encodeGHTimeCondition(it))
        }
        model.children?.let {
            put("children", JsonUtil.toJsonArray(it) { subModel ->
                JsonUtil.encodeGHCondition(subModel)
            })
        }
    }
}

/**
 * The codes are 0 for Unable and 1 for Enable; any other number gives null.
 */
internal fun JsonUtil.Companion.decodeGHLinkageStatus(jsonStr: String?): GHLinkageStatus? {
    return try {
        when (jsonStr?.toInt()) {
            0 -> GHLinkageStatus.Unable
            1 -> GHLinkageStatus.Enable
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
internal fun JsonUtil.Companion.encodeGHLinkageStatus(model: GHLinkageStatus?): Int? {
    return when (model) {
        GHLinkageStatus.Unable -> { 0 }
        GHLinkageStatus.Enable -> { 1 }
        else -> { null }
    }
}

/**
 * The JSON key "operator" maps to the operator_ field, and the encoder writes it back under
 * "operator". targetType reuses the action target type codec.
 */
internal fun JsonUtil.Companion.decodeGHPropertyCondition(jsonStr: String?): GHPropertyCondition? {
    return try {
        if (StringUtils.isEmpty(jsonStr)) return null
        val json = JSONObject(jsonStr!!)
        GHPropertyCondition(
            targetType = JsonUtil.decodeGHActionTargetType(if (json.has("targetType") && !json.isNull("targetType")) json.getString("targetType") else null),
            target = JsonUtil.getString(json, "target"),
            identifier = JsonUtil.getString(json, "identifier"),
            value = JsonUtil.getString(json, "value"),
            operator_ = JsonUtil.getString(json, "operator"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
/**
 * Like the other encoders, this throws on a null model and leaves out every null field.
 */
internal fun JsonUtil.Companion.encodeGHPropertyCondition(model: GHPropertyCondition?): JSONObject {
    if (model == null) throw NullPointerException("GHPropertyCondition is null")
    return JSONObject().apply {
        model.targetType?.let {
            put("targetType", JsonUtil.encodeGHActionTargetType(it))
        }
        model.target?.let { put("target", it) }
        model.identifier?.let { put("identifier", it) }
        model.value?.let { put("value", it) }
        model.operator_?.let { put("operator", it) }
    }
}

/**
 * The day and time arrays are each decoded inside their own try. If one fails, only that field
 * becomes null and the other is still read.
 */
internal fun JsonUtil.Companion.decodeGHTimeCondition(jsonStr: String?): GHTimeCondition? {
    return try {
        if (StringUtils.isEmpty(jsonStr)) return null
        val json = JSONObject(jsonStr!!)
        GHTimeCondition(
            day = try {
                val jsonArray = json.getJSONArray("day")
                val result = ArrayList<Int>()
                for (i in 0 until jsonArray.length()) {
                    // Each day entry must be integer text. One bad entry, as in [1,"x"], throws
                    // and sets the whole day field to null.
                    val model = jsonArray.get(i).toString().toInt()
                    result.add(model)
                }
                result.toTypedArray()
            } catch (e: Exception) { null },
            time = try {
                val jsonArray = json.getJSONArray("time")
                val result = ArrayList<String>()
                for (i in 0 until jsonArray.length()) {
                    // Each time entry keeps the string form of whatever the array holds; for
                    // example, the number 830 becomes "830".
                    val model = jsonArray.get(i).toString().toString()
                    model?.let { result.add(it) }
                }
                result.toTypedArray()
            } catch (e: Exception) { null },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
/**
 * The day and time values are copied into JSON arrays unchanged, with no conversion applied to the
 * elements.
 */
internal fun JsonUtil.Companion.encodeGHTimeCondition(model: GHTimeCondition?): JSONObject {
    if (model == null) throw NullPointerException("GHTimeCondition is null")
    return JSONObject().apply {
        model.day?.let {
            put("day", JsonUtil.toJsonArray(it) { subModel -> subModel })
        }
        model.time?.let {
            put("time", JsonUtil.toJsonArray(it) { subModel -> subModel })
        }
    }
}

/**
 * The codes are 0 for immediately and 1 for trigger; other numbers and non-numeric text give null.
 */
internal fun JsonUtil.Companion.decodeGHTriggerType(jsonStr: String?): GHTriggerType? {
    return try {
        when (jsonStr?.toInt()) {
            0 -> GHTriggerType.immediately
            1 -> GHTriggerType.trigger
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
internal fun JsonUtil.Companion.encodeGHTriggerType(model: GHTriggerType?): Int? {
    return when (model) {
        GHTriggerType.immediately -> { 0 }
        GHTriggerType.trigger -> { 1 }
        else -> { null }
    }
}

/**
 * Linkage type codes start at 1, so 0 decodes to null, just like any other unknown value.
 */
internal fun JsonUtil.Companion.decodeGHLinkageType(jsonStr: String?): GHLinkageType? {
    return try {
        when (jsonStr?.toInt()) {
            1 -> GHLinkageType.Custom
            2 -> GHLinkageType.Security
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
internal fun JsonUtil.Companion.encodeGHLinkageType(model: GHLinkageType?): Int? {
    return when (model) {
        GHLinkageType.Custom -> { 1 }
        GHLinkageType.Security -> { 2 }
        else -> { null }
    }
}

/**
 * Every request parser in this file ends here. actions becomes null when the key is missing or not
 * an array, and an action that fails to decode is dropped.
 */
internal fun JsonUtil.Companion.decodeGHLinkage(jsonStr: String?): GHLinkage? {
    return try {
        if (StringUtils.isEmpty(jsonStr)) return null
        val json = JSONObject(jsonStr!!)
        GHLinkage(
            id = JsonUtil.getString(json, "id"),
            sn = JsonUtil.getString(json, "sn"),
            reactorId = JsonUtil.getString(json, "reactorId"),
            name = JsonUtil.getString(json, "name"),
            type = JsonUtil.decodeGHLinkageType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null),
            status = JsonUtil.decodeGHLinkageStatus(if (json.has("status") && !json.isNull("status")) json.getString("status") else null),
            actions = try {
                val jsonArray = json.getJSONArray("actions")
                val result = ArrayList<GHAction>()
                for (i in 0 until jsonArray.length()) {
                    val model = jsonArray.get(i).toString()
                    JsonUtil.decodeGHAction(model)?.let { result.add(it) }
                }
                result.toTypedArray()
            } catch (e: Exception) { null },
            condition = JsonUtil.decodeGHCondition(if (json.has("condition") && !json.isNull("condition")) json.getString("condition") else null),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
/**
 * Only non-null fields are written. An update that sets just name therefore sends a body holding
 * only the name.
 */
internal fun JsonUtil.Companion.encodeGHLinkage(model: GHLinkage?): JSONObject {
    if (model == null) throw NullPointerException("GHLinkage is null")
    return JSONObject().apply {
        model.id?.let { put("id", it) }
        model.sn?.let { put("sn", it) }
        model.reactorId?.let { put("reactorId", it) }
        model.name?.let { put("name", it) }
        model.type?.let {
            put("type", JsonUtil.encodeGHLinkageType(it))
        }
        model.status?.let {
            put("status", JsonUtil.encodeGHLinkageStatus(it))
        }
        model.actions?.let {
            put("actions", JsonUtil.toJsonArray(it) { subModel ->
                JsonUtil.encodeGHAction(subModel)
            })
        }
        model.condition?.let {
            put("condition", JsonUtil.encodeGHCondition(it))
        }
    }
}

/**
 * Returns a GHUpdateLinkageStatusP whose status is null when the key is missing, null, or holds an
 * unknown code.
 */
internal fun JsonUtil.Companion.decodeGHUpdateLinkageStatusP(jsonStr: String?): GHUpdateLinkageStatusP? {
    return try {
        if (StringUtils.isEmpty(jsonStr)) return null
        val json = JSONObject(jsonStr!!)
        GHUpdateLinkageStatusP(
            status = JsonUtil.decodeGHLinkageStatus(if (json.has("status") && !json.isNull("status")) json.getString("status") else null),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
/**
 * Produces either {"status": code} or an empty object when status is null.
 */
internal fun JsonUtil.Companion.encodeGHUpdateLinkageStatusP(model: GHUpdateLinkageStatusP?): JSONObject {
    if (model == null) throw NullPointerException("GHUpdateLinkageStatusP is null")
    return JSONObject().apply {
        model.status?.let {
            put("status", JsonUtil.encodeGHLinkageStatus(it))
        }
    }
}
