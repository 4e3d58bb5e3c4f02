/*
 * Issues scene requests through WebApi and converts scene models to and from org.json objects.
 * Each public WebApi function with defaulted parameters builds a parameter object and passes it to
 * an underscore-prefixed function. That function encodes the object and hands the JSON string to
 * getInstance().request or requestUnit, with a decoder lambda where a typed result is expected.
 * Decoding walks nested scenes, actions and metadata and maps integer codes to enum constants. The
 * enum encoders use the same numbers as the decoders, so a code changed on one side only breaks
 * round trips. Object decoders catch exceptions and return null, while object encoders throw
 * NullPointerException for a null argument.
 */
@file:JvmName("Saas_sceneKt")

package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.EnvUtils
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * Encodes the whole scene, null fields omitted, and POSTs it to /smarthome/scenes; the
 * Observable<Unit> means no response body is decoded here.
 */
fun WebApi.Companion._createScene(scene: GHScene): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHScene(scene)
    return getInstance().requestUnit(
        serviceType,
        HttpMethod.POST,
        null,
        "/smarthome/scenes",
        json.toString(),
    )
}

/**
 * Encoded paging parameters go in the same argument slot that carries bodies for POST and PUT. The
 * lambda builds only the scene array, so the GHSaasListResult half of the Pair comes from request,
 * which also receives the trailing true.
 */
fun WebApi.Companion._getSceneList(p: GHGetSceneListP): Observable<Pair<Array<GHScene>, GHSaasListResult>> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHGetSceneListP(p)
    return getInstance().request(
        serviceType,
        HttpMethod.GET,
        null,
        "/smarthome/scenes",
        json.toString(),
        { json ->
            return@request try {
                // The lambda parameter shadows the outer json and is parsed as a top-level array:
                // for [{"id":"a"},"bad"], "bad" fails inside decodeGHScene, which returns null, so
                // only one scene is kept.
                val array = org.json.JSONArray(json)
                val list = mutableListOf<GHScene>()
                for (i in 0 until array.length()) {
                    val item = cn.obtelio.greenhomelib.utils.JsonUtil.decodeGHScene(array.get(i).toString())
                    if (item != null) {
                        list.add(item)
                    }
                }
                list.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyArray<GHScene>()
            }
        },
        true,
    )
}

/**
 * sceneId is placed into the path as given by String.format, so "42" gives /smarthome/scenes/42;
 * the PUT body holds only name, icon and actions.
 */
fun WebApi.Companion._saveScene(p: GHSaveSceneP, sceneId: String): Observable<Unit> {
    val serviceType = ServiceType.Saas
    val json = JsonUtil.encodeGHSaveSceneP(p)
    return getInstance().requestUnit(
        serviceType,
        HttpMethod.PUT,
        null,
        String.format("/smarthome/scenes/%s", sceneId),
        json.toString(),
    )
}

/**
 * Unlike the other scene calls, the service type is chosen at call time: Gateway when
 * EnvUtils.isGateway() is true, otherwise Saas. The POST carries no body.
 */
fun WebApi.Companion.controlScene(sceneId: String): Observable<Unit> {
    val serviceType =
        if (EnvUtils.isGateway()) ServiceType.Gateway else ServiceType.Saas
    return getInstance().requestUnit(
        serviceType,
        HttpMethod.POST,
        null,
        String.format("/smarthome/scenes/%s/control", sceneId),
        null,
    )
}

/**
 * Every argument defaults to null and encodeGHScene skips null fields, so createScene(name = "x")
 * sends {"name":"x"}.
 */
fun WebApi.Companion.createScene(
    id: String? = null,
    name: String? = null,
    protocol: GHSceneProtocol? = null,
    icon: GHSceneType? = null,
    actions: Array<GHAction>? = null,
    metadata: GHSceneMetadata? = null
): Observable<Unit> {
    return _createScene(GHScene(id,
        name,
        protocol,
        icon,
        actions,
        metadata,
    ))
}

/**
 * DELETE with no body; the scene is addressed only by the id in the path.
 */
fun WebApi.Companion.deleteScene(sceneId: String): Observable<Unit> {
    val serviceType = ServiceType.Saas
    return getInstance().requestUnit(
        serviceType,
        HttpMethod.DELETE,
        null,
        String.format("/smarthome/scenes/%s", sceneId),
        null,
    )
}

/**
 * The lambda yields null when the body is empty or does not parse as a scene object.
 */
fun WebApi.Companion.getSceneDesc(sceneId: String): Observable<GHScene> {
    val serviceType = ServiceType.Saas
    return getInstance().request(
        serviceType,
        HttpMethod.GET,
        null,
        String.format("/smarthome/scenes/%s", sceneId),
        null,
        { json ->
            JsonUtil.decodeGHScene(json) },
        null,
    )
}

/**
 * The response object is decoded by decodeGHGetSceneLatestQ, which wraps its "scenes" array.
 */
fun WebApi.Companion.getSceneLatest(): Observable<GHGetSceneLatestQ> {
    val serviceType = ServiceType.Saas
    return getInstance().request(
        serviceType,
        HttpMethod.GET,
        null,
        "/smarthome/scenes/latest",
        null,
        { json ->
            JsonUtil.decodeGHGetSceneLatestQ(json) },
        null,
    )
}

/**
 * Null page or size are left out of the request JSON rather than sent as zero.
 */
fun WebApi.Companion.getSceneList(
    isOften: GHBoolEnum? = null,
    page: Int? = null,
    size: Int? = null
): Observable<Pair<Array<GHScene>, GHSaasListResult>> {
    return _getSceneList(GHGetSceneListP(isOften,
        page,
        size,
    ))
}

/**
 * sceneId is the last parameter and has no default, so callers that skip earlier arguments must
 * pass it by name. Only name, icon and actions can be changed through this call.
 */
fun WebApi.Companion.saveScene(
    name: String? = null,
    icon: GHSceneType? = null,
    actions: Array<GHAction>? = null,
    sceneId: String
): Observable<Unit> {
    return _saveScene(GHSaveSceneP(name,
        icon,
        actions,
    ), sceneId)
}

/**
 * Returns null for empty input or JSON that fails to parse. Enum fields are read as strings and
 * converted to Int: {"action":1,"targetType":"2"} gives Write and Scene, and an unmapped code such
 * as targetType 3 leaves that field null.
 */
fun JsonUtil.Companion.decodeGHAction(json: String?): GHAction? {
    try {
        if (StringUtils.isEmpty(json))
            return null
        val jo = JSONObject(json)
        val action: GHActionType? = run {
            // Checking has and !isNull first keeps a missing key from throwing and keeps JSON null
            // from reaching the enum decoder.
            decodeGHActionType(if(jo.has("action") && !jo.isNull("action"))  jo.getString("action") else null)
        }
        val targetType: GHActionTargetType? = run {
            decodeGHActionTargetType(if(jo.has("targetType") && !jo.isNull("targetType"))  jo.getString("targetType") else null)
        }
        val target = getString(jo, "target")
        val identifier = getString(jo, "identifier")
        val value = getString(jo, "value")
        return GHAction(action,
            targetType,
            target,
            identifier,
            value,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Code 3 has no constant, and text such as "abc" or "1.0" fails toInt; in both cases null is
 * returned without logging.
 */
fun JsonUtil.Companion.decodeGHActionTargetType(type: String?): GHActionTargetType? {
    try {
        if (type != null)
            when(type.toInt()) {
                1 -> return GHActionTargetType.Device
                2 -> return GHActionTargetType.Scene
                4 -> return GHActionTargetType.Linkage
                5 -> return GHActionTargetType.Event
                6 -> return GHActionTargetType.Schedule
            }
    } catch (_: Exception) {}
    return null
}

/**
 * Only codes 1 to 3 are mapped; any other number or non-numeric text gives null.
 */
fun JsonUtil.Companion.decodeGHActionType(type: String?): GHActionType? {
    try {
        if (type != null)
            when(type.toInt()) {
                1 -> return GHActionType.Write
                2 -> return GHActionType.Pause
                3 -> return GHActionType.Read
            }
    } catch (_: Exception) {}
    return null
}

/**
 * A missing or non-array "scenes" value is caught in the inner block and gives a null list, but
 * the wrapper object is still returned.
 */
fun JsonUtil.Companion.decodeGHGetSceneLatestQ(json: String?): GHGetSceneLatestQ? {
    try {
        if (StringUtils.isEmpty(json))
            return null
        val jo = JSONObject(json)
        // Elements that decodeGHScene cannot decode are dropped, so the array can be shorter than
        // the JSON array.
        val scenes = run {
            return@run try {
                val array = jo.getJSONArray("scenes")
                val list = mutableListOf<GHScene>()
                for (i in 0 until array.length()) {
                    val item = decodeGHScene(array.get(i).toString())
                    if (item != null) {
                        list.add(item)
                    }
                }
                list.toTypedArray()
            } catch (e: Exception) {
                null
            }
        }
        return GHGetSceneLatestQ(scenes,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * isOften goes through decodeGHBoolEnum with the same missing and null guard as the other enum
 * fields.
 */
fun JsonUtil.Companion.decodeGHGetSceneListP(json: String?): GHGetSceneListP? {
    try {
        if (StringUtils.isEmpty(json))
            return null
        val jo = JSONObject(json)
        val isOften: GHBoolEnum? = run {
            decodeGHBoolEnum(if(jo.has("isOften") && !jo.isNull("isOften"))  jo.getString("isOften") else null)
        }
        val page = getInt(jo, "page")
        val size = getInt(jo, "size")
        return GHGetSceneListP(isOften,
            page,
            size,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Mirrors the scene decoder without id, protocol and metadata; "actions" absent gives null, and
 * invalid entries are skipped.
 */
fun JsonUtil.Companion.decodeGHSaveSceneP(json: String?): GHSaveSceneP? {
    try {
        if (StringUtils.isEmpty(json))
            return null
        val jo = JSONObject(json)
        val name = getString(jo, "name")
        val icon: GHSceneType? = run {
            decodeGHSceneType(if(jo.has("icon") && !jo.isNull("icon"))  jo.getString("icon") else null)
        }
        val actions = run {
            return@run try {
                val array = jo.getJSONArray("actions")
                val list = mutableListOf<GHAction>()
                for (i in 0 until array.length()) {
                    val item = decodeGHAction(array.get(i).toString())
                    if (item != null) {
                        list.add(item)
                    }
                }
                list.toTypedArray()
            } catch (e: Exception) {
                null
            }
        }
        return GHSaveSceneP(name,
            icon,
            actions,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Each field is decoded on its own, so a bad protocol or icon code nulls only that field; only a
 * body that does not parse as an object, or an empty one, yields null.
 */
fun JsonUtil.Companion.decodeGHScene(json: String?): GHScene? {
    try {
        if (StringUtils.isEmpty(json))
            return null
        val jo = JSONObject(json)
        val id = getString(jo, "id")
        val name = getString(jo, "name")
        val protocol: GHSceneProtocol? = run {
            decodeGHSceneProtocol(if(jo.has("protocol") && !jo.isNull("protocol"))  jo.getString("protocol") else null)
        }
        val icon: GHSceneType? = run {
            decodeGHSceneType(if(jo.has("icon") && !jo.isNull("icon"))  jo.getString("icon") else null)
        }
        // A missing "actions" key gives null, while [] gives an empty array, so callers can tell
        // the two cases apart.
        val actions = run {
            return@run try {
                val array = jo.getJSONArray("actions")
                val list = mutableListOf<GHAction>()
                for (i in 0 until array.length()) {
                    val item = decodeGHAction(array.get(i).toString())
                    if (item != null) {
                        list.add(item)
                    }
                }
                list.toTypedArray()
            } catch (e: Exception) {
                null
            }
        }
        val metadata: GHSceneMetadata? = run {
            // getString turns a nested metadata object into its JSON text, which
            // decodeGHSceneMetadata then parses again as an object.
            decodeGHSceneMetadata(if(jo.has("metadata") && !jo.isNull("metadata"))  jo.getString("metadata") else null)
        }
        return GHScene(id,
            name,
            protocol,
            icon,
            actions,
            metadata,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Reads only address and sceneId; other keys in the metadata object are ignored.
 */
fun JsonUtil.Companion.decodeGHSceneMetadata(json: String?): GHSceneMetadata? {
    try {
        if (StringUtils.isEmpty(json))
            return null
        val jo = JSONObject(json)
        val address = getString(jo, "address")
        val sceneId = getString(jo, "sceneId")
        return GHSceneMetadata(address,
            sceneId,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Codes 1 to 3 map to Fix, Lon and KNX; any other value gives null.
 */
fun JsonUtil.Companion.decodeGHSceneProtocol(type: String?): GHSceneProtocol? {
    try {
        if (type != null)
            when(type.toInt()) {
                1 -> return GHSceneProtocol.Fix
                2 -> return GHSceneProtocol.Lon
                3 -> return GHSceneProtocol.KNX
            }
    } catch (_: Exception) {}
    return null
}

/**
 * Codes 1 to 10 are mapped in order, so "10" gives Play and "11" gives null.
 */
fun JsonUtil.Companion.decodeGHSceneType(type: String?): GHSceneType? {
    try {
        if (type != null)
            when(type.toInt()) {
                1 -> return GHSceneType.Other
                2 -> return GHSceneType.OffHome
                3 -> return GHSceneType.AtHome
                4 -> return GHSceneType.Sleep
                5 -> return GHSceneType.GetUp
                6 -> return GHSceneType.Meeting
                7 -> return GHSceneType.Food
                8 -> return GHSceneType.Media
                9 -> return GHSceneType.Read
                10 -> return GHSceneType.Play
            }
    } catch (_: Exception) {}
    return null
}

/**
 * Only non-null fields are written, and the two enum fields are written as their integer codes,
 * matching decodeGHAction.
 */
fun JsonUtil.Companion.encodeGHAction(obj: GHAction?): JSONObject {
    if (obj == null)
        throw NullPointerException("GHAction is null")
    val json = JSONObject()
    run {
        val v = obj.action
        if (v != null)
            json.put("action", encodeGHActionType(v))
    }
    run {
        val v = obj.targetType
        if (v != null)
            json.put("targetType", encodeGHActionTargetType(v))
    }
    run {
        val v = obj.target
        if (v != null)
            json.put("target", v)
    }
    run {
        val v = obj.identifier
        if (v != null)
            json.put("identifier", v)
    }
    run {
        val v = obj.value
        if (v != null)
            json.put("value", v)
    }
    return json
}

/**
 * Uses the same numbers as decodeGHActionTargetType, where 3 is unassigned; a null argument falls
 * to else and returns null.
 */
fun JsonUtil.Companion.encodeGHActionTargetType(obj: GHActionTargetType?): Int? {
    when(obj) {
        GHActionTargetType.Device -> {
            return 1
        }
        GHActionTargetType.Scene -> {
            return 2
        }
        GHActionTargetType.Linkage -> {
            return 4
        }
        GHActionTargetType.Event -> {
            return 5
        }
        GHActionTargetType.Schedule -> {
            return 6
        }
        else -> {
            return null
        }
    }
}

/**
 * Inverse of decodeGHActionType: Write 1, Pause 2, Read 3.
 */
fun JsonUtil.Companion.encodeGHActionType(obj: GHActionType?): Int? {
    when(obj) {
        GHActionType.Write -> {
            return 1
        }
        GHActionType.Pause -> {
            return 2
        }
        GHActionType.Read -> {
            return 3
        }
        else -> {
            return null
        }
    }
}

/**
 * toJSONArray applies encodeGHScene to each element of scenes; the key is omitted when scenes is
 * null.
 */
fun JsonUtil.Companion.encodeGHGetSceneLatestQ(obj: GHGetSceneLatestQ?): JSONObject {
    if (obj == null)
        throw NullPointerException("GHGetSceneLatestQ is null")
    val json = JSONObject()
    run {
        val v = obj.scenes
        if (v != null)
            json.put("scenes", toJSONArray(v) { encodeGHScene(it) })
    }
    return json
}

/**
 * page and size are written as numbers. decodeGHGetSceneListP reads them back with getInt, while
 * isOften goes through encodeGHBoolEnum.
 */
fun JsonUtil.Companion.encodeGHGetSceneListP(obj: GHGetSceneListP?): JSONObject {
    if (obj == null)
        throw NullPointerException("GHGetSceneListP is null")
    val json = JSONObject()
    run {
        val v = obj.isOften
        if (v != null)
            json.put("isOften", encodeGHBoolEnum(v))
    }
    run {
        val v = obj.page
        if (v != null)
            json.put("page", v)
    }
    run {
        val v = obj.size
        if (v != null)
            json.put("size", v)
    }
    return json
}

/**
 * Writes only name, icon and actions, the three fields _saveScene sends with PUT.
 */
fun JsonUtil.Companion.encodeGHSaveSceneP(obj: GHSaveSceneP?): JSONObject {
    if (obj == null)
        throw NullPointerException("GHSaveSceneP is null")
    val json = JSONObject()
    run {
        val v = obj.name
        if (v != null)
            json.put("name", v)
    }
    run {
        val v = obj.icon
        if (v != null)
            json.put("icon", encodeGHSceneType(v))
    }
    run {
        val v = obj.actions
        if (v != null)
            json.put("actions", toJSONArray(v) { encodeGHAction(it) })
    }
    return json
}

/**
 * The JSON keys match the ones decodeGHScene reads, so encoding then decoding keeps every non-null
 * field whose enum code is mapped.
 */
fun JsonUtil.Companion.encodeGHScene(obj: GHScene?): JSONObject {
    if (obj == null)
        throw NullPointerException("GHScene is null")
    val json = JSONObject()
    run {
        val v = obj.id
        if (v != null)
            json.put("id", v)
    }
    run {
        val v = obj.name
        if (v != null)
            json.put("name", v)
    }
    run {
        // The property is named protocol_, but it is written under the key "protocol", which is
        // the key decodeGHScene reads.
        val v = obj.protocol_
        if (v != null)
            json.put("protocol", encodeGHSceneProtocol(v))
    }
    run {
        val v = obj.icon
        if (v != null)
            json.put("icon", encodeGHSceneType(v))
    }
    run {
        val v = obj.actions
        if (v != null)
            json.put("actions", toJSONArray(v) { encodeGHAction(it) })
    }
    run {
        val v = obj.metadata
        if (v != null)
            // Metadata is nested as a JSONObject rather than a string; decodeGHScene reads it back
            // through getString and parses it again.
            json.put("metadata", encodeGHSceneMetadata(v))
    }
    return json
}

/**
 * Throws for null metadata, but encodeGHScene calls it only when metadata is set.
 */
fun JsonUtil.Companion.encodeGHSceneMetadata(obj: GHSceneMetadata?): JSONObject {
    if (obj == null)
        throw NullPointerException("GHSceneMetadata is null")
    val json = JSONObject()
    run {
        val v = obj.address
        if (v != null)
            json.put("address", v)
    }
    run {
        val v = obj.sceneId
        if (v != null)
            json.put("sceneId", v)
    }
    return json
}

/**
 * Inverse of decodeGHSceneProtocol; a null argument falls to else and returns null.
 */
fun JsonUtil.Companion.encodeGHSceneProtocol(obj: GHSceneProtocol?): Int? {
    when(obj) {
        GHSceneProtocol.Fix -> {
            return 1
        }
        GHSceneProtocol.Lon -> {
            return 2
        }
        GHSceneProtocol.KNX -> {
            return 3
        }
        else -> {
            return null
        }
    }
}

/**
 * The numbers 1 to 10 must stay aligned with decodeGHSceneType, because icon values go both ways
 * through these two functions.
 */
fun JsonUtil.Companion.encodeGHSceneType(obj: GHSceneType?): Int? {
    when(obj) {
        GHSceneType.Other -> {
            return 1
        }
        GHSceneType.OffHome -> {
            return 2
        }
        GHSceneType.AtHome -> {
            return 3
        }
        GHSceneType.Sleep -> {
            return 4
        }
        GHSceneType.GetUp -> {
            return 5
        }
        GHSceneType.Meeting -> {
            return 6
        }
        GHSceneType.Food -> {
            return 7
        }
        GHSceneType.Media -> {
            return 8
        }
        GHSceneType.Read -> {
            return 9
        }
        GHSceneType.Play -> {
            return 10
        }
        else -> {
            return null
        }
    }
}
