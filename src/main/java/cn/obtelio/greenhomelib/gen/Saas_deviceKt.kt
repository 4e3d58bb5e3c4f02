/*
 * Converts device-related model types to and from org.json objects, and sends one device-deletion
 * request through WebApi on the Saas service. The decoders parse a JSON string and build a model
 * from optional fields. Nested objects and array elements are handed as text to sibling decoders,
 * and any exception becomes a null result. The encoders reject a null argument with
 * NullPointerException, write only the non-null properties, and pass nested values, arrays and
 * enums to sibling encoders. The enum encoders map constants to wire codes through the ordinal
 * tables in WhenMappings, so the order of the enum constants is part of the wire format.
 */
@file:JvmName("Saas_deviceKt")
@file:JvmMultifileClass

package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod as RequestMethod
import unnamed.ServiceType as ServerType
import unnamed.StringUtils as TextUtil

/**
 * Returns null for a null or empty string, for text that is not a JSON object, and for any
 * exception raised while building the result. Fields missing from the JSON stay null. The nested
 * deviceTypeId and remoteController values are read only when the key is present and not JSON
 * null. They are then passed as text to decodeGHRcsDeviceTypeId and decodeGHRemoteController,
 * which parse them again.
 */
public fun JsonUtil.Companion.decodeGHRemoteTestCode(jsonString: String?): GHRemoteTestCode? = try {
	// Empty input is treated as absent rather than as bad JSON, so it returns null without
	// printing a stack trace.
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		// The JSONObject constructor throws for text that is not a JSON object, and the catch
		// below turns that into null.
		val json = JSONObject(jsonString)
		GHRemoteTestCode(
			brandRemoteRelId = getStringOrNull(json, "brandRemoteRelId"),
			deviceTypeId = decodeGHRcsDeviceTypeId(if (json.has("deviceTypeId") && !json.isNull("deviceTypeId")) json.getString("deviceTypeId") else null),
			brandId = getStringOrNull(json, "brandId"),
			spRemoteRelId = getStringOrNull(json, "spRemoteRelId"),
			regionId = getStringOrNull(json, "regionId"),
			serviceProviderId = getStringOrNull(json, "serviceProviderId"),
			rank = getStringOrNull(json, "rank"),
			remoteId = getStringOrNull(json, "remoteId"),
			remoteController = decodeGHRemoteController(if (json.has("remoteController") && !json.isNull("remoteController")) json.getString("remoteController") else null),
			
			)
	}
} catch (e: Exception) {
	// Every failure is printed with printStackTrace and swallowed, so a caller sees only null and
	// cannot tell malformed input from a missing field that made construction fail.
	e.printStackTrace()
	null
}

public fun JsonUtil.Companion.decodeGHScheduleDto(jsonString: String?): GHScheduleDto? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHScheduleDto(
			sleepModes = try {
				val jsonArray = json.getJSONArray("sleepModes")
                Array(jsonArray.length()) {
                    decodeGHSleepMode(jsonArray.get(it).toString())
                }
			} catch (e: Exception) {
				null
			}?.filterNotNull()?.toTypedArray(),
			
			)
	}
} catch (e: Exception) {
	// Same swallow-and-return-null rule as every decoder in this group.
	e.printStackTrace()
	null
}

/**
 * The JSON key description fills the desc property, the same renaming the encoders here use when
 * they write desc as description.
 */
public fun JsonUtil.Companion.decodeGHService(jsonString: String?): GHService? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHService(
			identifier = getStringOrNull(json, "identifier"),
			desc = decodeGHDescMessage(if (json.has("description") && !json.isNull("description")) json.getString("description") else null),
			parameters = try {
				val jsonArray = json.getJSONArray("parameters")
                Array(jsonArray.length()) {
                    decodeGHConfigurationItem(jsonArray.get(it).toString())
                }
			} catch (e: Exception) {
				null
			}?.filterNotNull()?.toTypedArray(),
			
			)
	}
} catch (e: Exception) {
	e.printStackTrace()
	null
}

public fun JsonUtil.Companion.decodeGHServiceProvider(jsonString: String?): GHServiceProvider? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHServiceProvider(
			serviceProviderId = getStringOrNull(json, "serviceProviderId"),
			type = getStringOrNull(json, "type"),
			name = getStringOrNull(json, "name"),
			
			)
	}
} catch (e: Exception) {
	e.printStackTrace()
	null
}

/**
 * Used as the per-element decoder for the sleepModes array in decodeGHScheduleDto. execStatus is
 * read through getIntOrNull, while schedules is kept as raw text with getStringOrNull.
 */
public fun JsonUtil.Companion.decodeGHSleepMode(jsonString: String?): GHSleepMode? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHSleepMode(
			startTime = getStringOrNull(json, "startTime"),
			name = getStringOrNull(json, "name"),
			modeId = getStringOrNull(json, "modeId"),
			execStatus = getIntOrNull(json, "execStatus"),
			schedules = getStringOrNull(json, "schedules"),
			
			)
	}
} catch (e: Exception) {
	e.printStackTrace()
	null
}

/**
 * Mirrors decodeGHScheduleDto in structure: two scalar ids plus a keys array decoded element by
 * element with decodeGHKeyItem.
 */
public fun JsonUtil.Companion.decodeGHTemplateItem(jsonString: String?): GHTemplateItem? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHTemplateItem(
			templateId = getStringOrNull(json, "templateId"),
			groupId = getStringOrNull(json, "groupId"),
			keys = try {
				val jsonArray = json.getJSONArray("keys")
                Array(jsonArray.length()) {
                    decodeGHKeyItem(jsonArray.get(it).toString())
                }
			} catch (e: Exception) {
				null
			}?.filterNotNull()?.toTypedArray(),
			
			)
	}
} catch (e: Exception) {
	e.printStackTrace()
	null
}

/**
 * value is read through getValueOrNull instead of getStringOrNull, unlike the three text fields
 * beside it.
 */
public fun JsonUtil.Companion.decodeGHTemplatedErrors(jsonString: String?): GHTemplatedErrors? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHTemplatedErrors(
			fieldPath = getStringOrNull(json, "fieldPath"),
			value = getValueOrNull(json, "value"),
			errorCode = getStringOrNull(json, "errorCode"),
			message = getStringOrNull(json, "message"),
			
			)
	}
} catch (e: Exception) {
	e.printStackTrace()
	null
}

public fun JsonUtil.Companion.decodeGHTemplatedKeys(jsonString: String?): GHTemplatedKeys? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHTemplatedKeys(
			displayName = getStringOrNull(json, "displayName"),
			keyId = getStringOrNull(json, "keyId"),
			keyName = getStringOrNull(json, "keyName"),
			
			)
	}
} catch (e: Exception) {
	e.printStackTrace()
	null
}

/**
 * Builds a DELETE request on the Saas service for one device and returns the Observable produced
 * by requestUnit. String.format puts deviceId into the path exactly as given, so abc yields
 * /smarthome/devices/abc.
 */
public fun WebApi.Companion.delDevice(deviceId: String): Observable<Unit> {
	val server = ServerType.Saas
	val api = WebApi.getInstance()
	val method = RequestMethod.DELETE
	val path = "/smarthome/devices/%s".format(deviceId)
	return api.requestUnit(server, method, path = path)
}

/**
 * Read, Write and RW map to 1, 2 and 3. null, or any other constant, yields null, and
 * JSONObject.put with a null value removes the key, so callers then write no accessMode at all.
 */
public fun JsonUtil.Companion.encodeGHAccessMode(value: GHAccessMode?): Int? = when (value) {
	GHAccessMode.Read -> {
		1
	}
	GHAccessMode.Write -> {
		2
	}
	GHAccessMode.RW -> {
		3
	}
	else -> null
}

/**
 * Follows the same pattern as each object encoder below. A null argument throws
 * NullPointerException naming the type. A null property is skipped, so its key is absent rather
 * than written as JSON null.
 */
public fun JsonUtil.Companion.encodeGHBrand(value: GHBrand?): JSONObject {
	if (value == null) throw NullPointerException("GHBrand is null")
	return JSONObject().apply {
		value.brandId?.let { put("brandId",it) }
		value.name?.let { put("name",it) }
		value.enName?.let { put("enName",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHChangeDeviceInfoP(value: GHChangeDeviceInfoP?): JSONObject {
	if (value == null) throw NullPointerException("GHChangeDeviceInfoP is null")
	return JSONObject().apply {
		value.productId?.let { put("productId",it) }
		value.name?.let { put("name",it) }
		value.address?.let { put("address",it) }
		// encodeGHDeviceType returns null for a constant it does not map, and put with null drops
		// the key, so type is then left out.
		value.type?.let { put("type",encodeGHDeviceType(it)) }
		value.zoneId?.let { put("zoneId",it) }
		value.template?.let { put("template",encodeGHTemplateItem(it)) }
		// The Kotlin property protocol_ is written under the key protocol, here and in every other
		// encoder that has it.
		value.protocol_?.let { put("protocol",encodeGHProtocol(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHConfigurationItem(value: GHConfigurationItem?): JSONObject {
	if (value == null) throw NullPointerException("GHConfigurationItem is null")
	return JSONObject().apply {
		value.identifier?.let { put("identifier",it) }
		// The desc property is written under the key description, matching the key decodeGHService
		// reads.
		value.desc?.let { put("description",encodeGHDescMessage(it)) }
		value.type?.let { put("type",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHControlDeviceP(value: GHControlDeviceP?): JSONObject {
	if (value == null) throw NullPointerException("GHControlDeviceP is null")
	return JSONObject().apply {
		value.identifier?.let { put("identifier",it) }
		// value is stored as whatever object it holds, with no conversion.
		value.value?.let { put("value",it) }
		
	}
}

/**
 * Edit mode codes start at 0, unlike the access mode codes, so input is sent as 0.
 */
public fun JsonUtil.Companion.encodeGHControlEditMode(value: GHControlEditMode?): Int? = when (value) {
	GHControlEditMode.input -> {
		0
	}
	GHControlEditMode.select -> {
		1
	}
	GHControlEditMode.fix -> {
		2
	}
	else -> null
}

public fun JsonUtil.Companion.encodeGHControlOption(value: GHControlOption?): JSONObject {
	if (value == null) throw NullPointerException("GHControlOption is null")
	return JSONObject().apply {
		value.value?.let { put("value",it) }
		// Uses encodeGHDescriptionItem here, while encodeGHConfigurationItem uses
		// encodeGHDescMessage. Both write only key and defaultMessage.
		value.desc?.let { put("description",encodeGHDescriptionItem(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHControlTypeRange(value: GHControlTypeRange?): JSONObject {
	if (value == null) throw NullPointerException("GHControlTypeRange is null")
	return JSONObject().apply {
		value.min?.let { put("min",it) }
		value.max?.let { put("max",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHCreateDeviceParam(value: GHCreateDeviceParam?): JSONObject {
	if (value == null) throw NullPointerException("GHCreateDeviceParam is null")
	return JSONObject().apply {
		value.id?.let { put("id",it) }
		value.productId?.let { put("productId",it) }
		value.type?.let { put("type",encodeGHDeviceType(it)) }
		value.address?.let { put("address",it) }
		value.name?.let { put("name",it) }
		value.template?.let { put("template",encodeGHTemplateItem(it)) }
		value.validateCode?.let { put("validateCode",it) }
		value.zoneId?.let { put("zoneId",it) }
		value.protocol_?.let { put("protocol",encodeGHProtocol(it)) }
		value.model?.let { put("model",it) }
		value.iotDeviceName?.let { put("iotDeviceName",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHCreateDeviceQ(value: GHCreateDeviceQ?): JSONObject {
	if (value == null) throw NullPointerException("GHCreateDeviceQ is null")
	return JSONObject().apply {
		// Wraps the whole device under one key, giving {device: {...}}, with the inner fields
		// chosen by encodeGHDevice.
		value.device?.let { put("device",encodeGHDevice(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDataType(value: GHDataType?): JSONObject {
	if (value == null) throw NullPointerException("GHDataType is null")
	return JSONObject().apply {
		value.type?.let { put("type",encodeGHOPSControlType(it)) }
		// Goes through encodeGHControlEditMode, so input is written as 0, select as 1 and fix as
		// 2.
		value.editMode?.let { put("editMode",encodeGHControlEditMode(it)) }
		// Converted with toInt before writing, so the default is stored as an integer.
		value.defaultValue?.let { put("defaultValue",it.toInt()) }
		// Each option becomes an object through encodeGHControlOption inside toJsonArray.
		value.options?.let { put("options", toJsonArray(it) { e -> encodeGHControlOption(e) }) }
		value.range?.let { put("range",encodeGHControlTypeRange(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDescMessage(value: GHDescMessage?): JSONObject {
	if (value == null) throw NullPointerException("GHDescMessage is null")
	return JSONObject().apply {
		value.key?.let { put("key",it) }
		value.defaultMessage?.let { put("defaultMessage",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDescriptionItem(value: GHDescriptionItem?): JSONObject {
	if (value == null) throw NullPointerException("GHDescriptionItem is null")
	return JSONObject().apply {
		value.key?.let { put("key",it) }
		value.defaultMessage?.let { put("defaultMessage",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDevice(value: GHDevice?): JSONObject {
	if (value == null) throw NullPointerException("GHDevice is null")
	return JSONObject().apply {
		value.id?.let { put("id",it) }
		value.productId?.let { put("productId",it) }
		value.productName?.let { put("productName",it) }
		value.productImage?.let { put("productImage",it) }
		value.iotDeviceName?.let { put("iotDeviceName",it) }
		// nodeType and status are both converted with toInt, so they are written as integers.
		value.nodeType?.let { put("nodeType",it.toInt()) }
		value.status?.let { put("status",it.toInt()) }
		value.name?.let { put("name",it) }
		value.address?.let { put("address",it) }
		value.validateCode?.let { put("validateCode",it) }
		// Written first so that a non-null originalType on the next line can overwrite the same
		// key. Swapping these two lines would let the encoded type win instead.
		value.type?.let { put("type",encodeGHDeviceType(it)) }
		// The raw original type, when present, replaces the encoded device type
		value.originalType?.let { put("type",it.toInt()) }
		value.zoneId?.let { put("zoneId",it) }
		value.zoneName?.let { put("zoneName",it) }
		value.protocol_?.let { put("protocol",encodeGHProtocol(it)) }
		value.template?.let { put("template",encodeGHTemplateItem(it)) }
		value.physicalName?.let { put("physicalName",it) }
		value.detail?.let { put("detail",it) }
		// The nested property is encoded with encodeGHDeviceProperty, which writes only address,
		// identifier and value.
		value.deviceProperty?.let { put("deviceProperty",encodeGHDeviceProperty(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDeviceMetadata(value: GHDeviceMetadata?): JSONObject {
	if (value == null) throw NullPointerException("GHDeviceMetadata is null")
	return JSONObject().apply {
		value.attachedAddress?.let { put("attachedAddress",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDevicePanel(value: GHDevicePanel?): JSONObject {
	if (value == null) throw NullPointerException("GHDevicePanel is null")
	return JSONObject().apply {
		value.id?.let { put("id",it) }
		value.parent?.let { put("parent",it) }
		value.templateId?.let { put("templateId",it) }
		value.name?.let { put("name",it) }
		value.zoneId?.let { put("zoneId",it) }
		// Each panel key is encoded by encodeGHPanelKey inside toJsonArray.
		value.keys?.let { put("keys", toJsonArray(it) { e -> encodeGHPanelKey(e) }) }
		
	}
}

// Encoders that turn device properties, device status, device type, zones, and the
// request and response payloads for device, IR template and product queries into JSON.

fun JsonUtil.Companion.encodeGHDeviceProperty(property: GHDeviceProperty?): JSONObject {
    // Written without apply but with the same rules as the encoders above: a null argument throws,
    // and null fields are left out.
    if (property == null) {
        throw NullPointerException("GHDeviceProperty is null")
    }
    val json = JSONObject()
    val address = property.address
    if (address != null) {
        json.put("address", address)
    }
    val identifier = property.identifier
    if (identifier != null) {
        json.put("identifier", identifier)
    }
    val value = property.value
    if (value != null) {
        // value is stored as whatever object it holds, with no conversion.
        json.put("value", value)
    }
    return json
}

fun JsonUtil.Companion.encodeGHDevicePropertyItem(item: GHDevicePropertyItem?): JSONObject {
    if (item == null) {
        throw NullPointerException("GHDevicePropertyItem is null")
    }
    val json = JSONObject()
    val identifier = item.identifier
    if (identifier != null) {
        json.put("identifier", identifier)
    }
    val desc = item.desc
    if (desc != null) {
        // The desc property is written under the key description.
        json.put("description", JsonUtil.encodeGHDescriptionItem(desc))
    }
    val type = item.type
    if (type != null) {
        json.put("type", JsonUtil.encodeGHDataType(type))
    }
    val accessMode = item.accessMode
    if (accessMode != null) {
        // Becomes 1, 2 or 3 through encodeGHAccessMode.
        json.put("accessMode", JsonUtil.encodeGHAccessMode(accessMode))
    }
    return json
}

fun JsonUtil.Companion.encodeGHDevicePropertyList(list: GHDevicePropertyList?): JSONObject {
    if (list == null) {
        throw NullPointerException("GHDevicePropertyList is null")
    }
    val json = JSONObject()
    val data = list.data
    if (data != null) {
        // Each element goes through devicePropertyEncoder, so each one becomes an object from
        // encodeGHDeviceProperty.
        json.put("data", JsonUtil.toJsonArray(data, devicePropertyEncoder))
    }
    return json
}

/**
 * Looks up the branch number for the constant's ordinal in enumSwitchMapping1, where null becomes
 * -1 and matches no branch. It returns the code as a string, not a number. Ordinals 0 to 3 give
 * "0", "1", "2" and "-1", and a fifth constant would give null. Because the table is built from
 * ordinals, reordering the GHDeviceStatus constants changes their codes.
 */
fun JsonUtil.Companion.encodeGHDeviceStatus(status: GHDeviceStatus?): String? {
    val i = if (status == null) -1 else WhenMappings.enumSwitchMapping1[status.ordinal]
    return when (i) {
        1 -> "0"
        2 -> "1"
        3 -> "2"
        4 -> "-1"
        else -> null
    }
}

fun JsonUtil.Companion.encodeGHDeviceStatusPkg(pkg: GHDeviceStatusPkg?): JSONObject {
    if (pkg == null) {
        throw NullPointerException("GHDeviceStatusPkg is null")
    }
    val json = JSONObject()
    val address = pkg.address
    if (address != null) {
        json.put("address", address)
    }
    val status = pkg.status
    if (status != null) {
        // Written as the string code from encodeGHDeviceStatus. If that code is null, put removes
        // the key.
        json.put("status", JsonUtil.encodeGHDeviceStatus(status))
    }
    return json
}

/**
 * Uses the same ordinal lookup as encodeGHDeviceStatus, over enumSwitchMapping0, with 47 branches.
 * The codes do not follow ordinal order: ordinal 0 takes branch 1 and gives 1, ordinal 2 gives 51,
 * ordinal 3 gives 3, and ordinal 35 gives 55. null, and any constant past the 47th, gives null. A
 * constant inserted mid-enum shifts every later code.
 */
fun JsonUtil.Companion.encodeGHDeviceType(type: GHDeviceType?): Int? {
    val i = if (type == null) -1 else WhenMappings.enumSwitchMapping0[type.ordinal]
    return when (i) {
        1 -> 1
        2 -> 2
        3 -> 51
        4 -> 3
        5 -> 56
        6 -> 4
        7 -> 5
        8 -> 6
        9 -> 7
        10 -> 8
        11 -> 9
        12 -> 10
        13 -> 11
        14 -> 12
        15 -> 13
        16 -> 14
        17 -> 15
        18 -> 16
        19 -> 17
        20 -> 18
        21 -> 19
        22 -> 20
        23 -> 21
        24 -> 22
        25 -> 23
        26 -> 24
        27 -> 25
        28 -> 26
        29 -> 27
        30 -> 28
        31 -> 29
        32 -> 30
        33 -> 32
        34 -> 33
        35 -> 34
        36 -> 55
        37 -> 70
        38 -> 69
        39 -> 44
        40 -> 45
        41 -> 46
        42 -> 47
        43 -> 48
        44 -> 49
        45 -> 67
        46 -> 68
        47 -> 71
        else -> null
    }
}

fun JsonUtil.Companion.encodeGHDeviceZone(zone: GHDeviceZone?): JSONObject {
    if (zone == null) {
        throw NullPointerException("GHDeviceZone is null")
    }
    val json = JSONObject()
    val id = zone.id
    if (id != null) {
        json.put("id", id)
    }
    val name = zone.name
    if (name != null) {
        json.put("name", name)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetBrandListP(p: GHGetBrandListP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetBrandListP is null")
    }
    val json = JSONObject()
    val deviceTypeId = p.deviceTypeId
    if (deviceTypeId != null) {
        // Encoded through encodeGHRcsDeviceTypeId, the counterpart of the decoder that
        // decodeGHRemoteTestCode uses for the same key.
        json.put("deviceTypeId", JsonUtil.encodeGHRcsDeviceTypeId(deviceTypeId))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceListP(p: GHGetDeviceListP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceListP is null")
    }
    val json = JSONObject()
    val zoneId = p.zoneId
    if (zoneId != null) {
        json.put("zoneId", zoneId)
    }
    val often = p.isOften
    if (often != null) {
        // The flag is written as whatever encodeGHBoolEnum produces for it, not as a JSON boolean.
        json.put("isOften", JsonUtil.encodeGHBoolEnum(often))
    }
    val page = p.page
    if (page != null) {
        // page and size are converted with toInt, so paging values are sent as integers.
        json.put("page", page.toInt())
    }
    val size = p.size
    if (size != null) {
        json.put("size", size.toInt())
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDevicePropertiesP(p: GHGetDevicePropertiesP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDevicePropertiesP is null")
    }
    val json = JSONObject()
    val productKey = p.productKey
    if (productKey != null) {
        json.put("productKey", productKey)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDevicePropertiesQ(q: GHGetDevicePropertiesQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDevicePropertiesQ is null")
    }
    val json = JSONObject()
    val properties = q.properties
    if (properties != null) {
        // Each property item is encoded in full, including its nested description, data type and
        // access mode, through devicePropertyItemEncoder.
        json.put("properties", JsonUtil.toJsonArray(properties, devicePropertyItemEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceRealPropertiesValP(p: GHGetDeviceRealPropertiesValP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceRealPropertiesValP is null")
    }
    val json = JSONObject()
    val properties = p.properties
    if (properties != null) {
        // Uses the same element encoder as the data list in encodeGHDevicePropertyList.
        json.put("properties", JsonUtil.toJsonArray(properties, devicePropertyEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceRealPropertiesValQ(q: GHGetDeviceRealPropertiesValQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDeviceRealPropertiesValQ is null")
    }
    val json = JSONObject()
    val deviceProperty = q.deviceProperty
    if (deviceProperty != null) {
        // Uses the same element encoder as properties in encodeGHGetDeviceRealPropertiesValP, but
        // under the key deviceProperty.
        json.put("deviceProperty", JsonUtil.toJsonArray(deviceProperty, devicePropertyEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceStatusBySassP(p: GHGetDeviceStatusBySassP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceStatusBySassP is null")
    }
    val json = JSONObject()
    val address = p.address
    if (address != null) {
        // The address strings are copied into the array unchanged by addressEncoder.
        json.put("address", JsonUtil.toJsonArray(address, addressEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceStatusBySassQ(q: GHGetDeviceStatusBySassQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDeviceStatusBySassQ is null")
    }
    val json = JSONObject()
    val deviceStatus = q.deviceStatus
    if (deviceStatus != null) {
        // Each package goes through encodeGHDeviceStatusPkg, so every status inside is written as
        // a string code.
        json.put("deviceStatus", JsonUtil.toJsonArray(deviceStatus, deviceStatusPkgEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceStatusP(p: GHGetDeviceStatusP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceStatusP is null")
    }
    val json = JSONObject()
    val address = p.address
    if (address != null) {
        json.put("address", JsonUtil.toJsonArray(address, addressEncoder))
    }
    val protocol = p.protocol_
    if (protocol != null) {
        // The protocol_ property is written under the key protocol through encodeGHProtocol.
        json.put("protocol", JsonUtil.encodeGHProtocol(protocol))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetDeviceStatusQ(q: GHGetDeviceStatusQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDeviceStatusQ is null")
    }
    val json = JSONObject()
    val deviceStatus = q.deviceStatus
    if (deviceStatus != null) {
        // Uses the same encoding as deviceStatus in encodeGHGetDeviceStatusBySassQ.
        json.put("deviceStatus", JsonUtil.toJsonArray(deviceStatus, deviceStatusPkgEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetGatewayIdQ(q: GHGetGatewayIdQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetGatewayIdQ is null")
    }
    val json = JSONObject()
    val sn = q.sn
    if (sn != null) {
        json.put("sn", sn)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetIrDeviceQ(q: GHGetIrDeviceQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetIrDeviceQ is null")
    }
    val json = JSONObject()
    val id = q.id
    if (id != null) {
        json.put("id", id)
    }
    val address = q.address
    if (address != null) {
        json.put("address", address)
    }
    val name = q.name
    if (name != null) {
        json.put("name", name)
    }
    val productId = q.productId
    if (productId != null) {
        json.put("productId", productId)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetPhysicalDevicesP(p: GHGetPhysicalDevicesP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetPhysicalDevicesP is null")
    }
    val json = JSONObject()
    val address = p.address
    if (address != null) {
        json.put("address", JsonUtil.toJsonArray(address, addressEncoder))
    }
    val details = p.details
    if (details != null) {
        // details is put as-is, with no conversion.
        json.put("details", details)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetPhysicalDevicesQ(q: GHGetPhysicalDevicesQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetPhysicalDevicesQ is null")
    }
    val json = JSONObject()
    val physicalDevices = q.physicalDevices
    if (physicalDevices != null) {
        // Each physical device is encoded by encodeGHPhysicalDevice through physicalDeviceEncoder.
        json.put("physicalDevices", JsonUtil.toJsonArray(physicalDevices, physicalDeviceEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetProductsP(p: GHGetProductsP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetProductsP is null")
    }
    val json = JSONObject()
    val productIds = p.productIds
    if (productIds != null) {
        // The product id strings go into the array unchanged through productIdEncoder.
        json.put("productIds", JsonUtil.toJsonArray(productIds, productIdEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetRcsProductTypeListP(p: GHGetRcsProductTypeListP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetRcsProductTypeListP is null")
    }
    val json = JSONObject()
    val page = p.page
    if (page != null) {
        // Converted with toInt, like page and size in encodeGHGetDeviceListP.
        json.put("page", page.toInt())
    }
    val size = p.size
    if (size != null) {
        json.put("size", size.toInt())
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetRemoteRcsByCityP(p: GHGetRemoteRcsByCityP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetRemoteRcsByCityP is null")
    }
    val json = JSONObject()
    val cityName = p.cityName
    if (cityName != null) {
        json.put("cityName", cityName)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetServerProviderListP(p: GHGetServerProviderListP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetServerProviderListP is null")
    }
    val json = JSONObject()
    val regionId = p.regionId
    if (regionId != null) {
        json.put("regionId", regionId)
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetSingleDeviceStatusP(p: GHGetSingleDeviceStatusP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetSingleDeviceStatusP is null")
    }
    val json = JSONObject()
    val address = p.address
    if (address != null) {
        json.put("address", JsonUtil.toJsonArray(address, addressEncoder))
    }
    val protocol = p.protocol_
    if (protocol != null) {
        json.put("protocol", JsonUtil.encodeGHProtocol(protocol))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetSingleDeviceStatusQ(q: GHGetSingleDeviceStatusQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetSingleDeviceStatusQ is null")
    }
    val json = JSONObject()
    val deviceStatus = q.deviceStatus
    if (deviceStatus != null) {
        json.put("deviceStatus", JsonUtil.toJsonArray(deviceStatus, deviceStatusPkgEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHGetTestCodesP(p: GHGetTestCodesP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetTestCodesP is null")
    }
    val json = JSONObject()
    val deviceTypeId = p.deviceTypeId
    if (deviceTypeId != null) {
        // Uses the same device type encoding as encodeGHGetBrandListP. The three text ids that
        // follow are written as given.
        json.put("deviceTypeId", JsonUtil.encodeGHRcsDeviceTypeId(deviceTypeId))
    }
    val brandId = p.brandId
    if (brandId != null) {
        json.put("brandId", brandId)
    }
    val serviceProviderId = p.serviceProviderId
    if (serviceProviderId != null) {
        json.put("serviceProviderId", serviceProviderId)
    }
    val regionId = p.regionId
    if (regionId != null) {
        json.put("regionId", regionId)
    }
    return json
}

fun JsonUtil.Companion.encodeGHIrTemplates(templates: GHIrTemplates?): JSONObject {
    if (templates == null) {
        throw NullPointerException("GHIrTemplates is null")
    }
    val json = JSONObject()
    val templateId = templates.templateId
    if (templateId != null) {
        json.put("templateId", templateId)
    }
    val templateName = templates.templateName
    if (templateName != null) {
        json.put("templateName", templateName)
    }
    return json
}

fun JsonUtil.Companion.encodeGHIrTemplatesDetail(detail: GHIrTemplatesDetail?): JSONObject {
    if (detail == null) {
        throw NullPointerException("GHIrTemplatesDetail is null")
    }
    val json = JSONObject()
    val requestId = detail.requestId
    if (requestId != null) {
        json.put("requestId", requestId)
    }
    val errors = detail.errors
    if (errors != null) {
        // Each error is encoded through templatedErrorsEncoder. The scalar template fields around
        // it are written independently.
        json.put("errors", JsonUtil.toJsonArray(errors, templatedErrorsEncoder))
    }
    val templateId = detail.templateId
    if (templateId != null) {
        json.put("templateId", templateId)
    }
    val templateName = detail.templateName
    if (templateName != null) {
        json.put("templateName", templateName)
    }
    val keys = detail.keys
    if (keys != null) {
        // Each key is encoded through templatedKeysEncoder into an object.
        json.put("keys", JsonUtil.toJsonArray(keys, templatedKeysEncoder))
    }
    return json
}

fun JsonUtil.Companion.encodeGHKeyItem(item: GHKeyItem?): JSONObject {
    if (item == null) {
        throw NullPointerException("GHKeyItem is null")
    }
    val json = JSONObject()
    val keyId = item.keyId
    if (keyId != null) {
        json.put("keyId", keyId)
    }
    val learned = item.isLearned
    if (learned != null) {
        // isLearned is converted with toInt, so it is sent as an integer.
        json.put("isLearned", learned.toInt())
    }
    val keyName = item.keyName
    if (keyName != null) {
        json.put("keyName", keyName)
    }
    return json
}

fun JsonUtil.Companion.encodeGHLoadedDevice(device: GHLoadedDevice?): JSONObject {
    if (device == null) {
        throw NullPointerException("GHLoadedDevice is null")
    }
    val json = JSONObject()
    val loadedDeviceId = device.loadedDeviceId
    if (loadedDeviceId != null) {
        json.put("loadedDeviceId", loadedDeviceId)
    }
    val type = device.type
    if (type != null) {
        // Written as an integer code from encodeGHDeviceType, and dropped if that code is null.
        json.put("type", JsonUtil.encodeGHDeviceType(type))
    }
    val name = device.name
    if (name != null) {
        json.put("name", name)
    }
    val address = device.address
    if (address != null) {
        json.put("address", address)
    }
    val zoneId = device.zoneId
    if (zoneId != null) {
        json.put("zoneId", zoneId)
    }
    val sn = device.sn
    if (sn != null) {
        json.put("sn", sn)
    }
    return json
}

// Element encoders used when writing arrays.

@Suppress("UNUSED_PARAMETER")
private val devicePropertyEncoder: (GHDeviceProperty) -> Any? = { v -> JsonUtil.encodeGHDeviceProperty(v) }

/**
 * These lambdas wrap the per-object encoders to fit the element encoder that toJsonArray
 * takes. Each element is then encoded with the same null-skipping rules as a
 * standalone object.
 */
@Suppress("UNUSED_PARAMETER")
private val devicePropertyItemEncoder: (GHDevicePropertyItem) -> Any? = { v -> JsonUtil.encodeGHDevicePropertyItem(v) }

/**
 * Lets arrays of status packages reuse encodeGHDeviceStatusPkg, so each element gets a string
 * status code.
 */
@Suppress("UNUSED_PARAMETER")
private val deviceStatusPkgEncoder: (GHDeviceStatusPkg) -> Any? = { v -> JsonUtil.encodeGHDeviceStatusPkg(v) }

/**
 * Passes each address through unchanged, so the array holds plain strings.
 */
@Suppress("UNUSED_PARAMETER")
private val addressEncoder: (String) -> Any? = { v -> v }

/**
 * Wraps encodeGHPhysicalDevice for the physicalDevices array.
 */
@Suppress("UNUSED_PARAMETER")
private val physicalDeviceEncoder: (GHPhysicalDevice) -> Any? = { v -> JsonUtil.encodeGHPhysicalDevice(v) }

/**
 * Passes each product id through unchanged, so the array holds plain strings.
 */
@Suppress("UNUSED_PARAMETER")
private val productIdEncoder: (String) -> Any? = { v -> v }

/**
 * Wraps encodeGHTemplatedErrors for the errors array of encodeGHIrTemplatesDetail.
 */
@Suppress("UNUSED_PARAMETER")
private val templatedErrorsEncoder: (GHTemplatedErrors) -> Any? = { v -> JsonUtil.encodeGHTemplatedErrors(v) }

/**
 * Wraps encodeGHTemplatedKeys for the keys array of encodeGHIrTemplatesDetail.
 */
@Suppress("UNUSED_PARAMETER")
private val templatedKeysEncoder: (GHTemplatedKeys) -> Any? = { v -> JsonUtil.encodeGHTemplatedKeys(v) }

/**
 * Ordinal -> when-branch tables of encodeGHDeviceType (0) and encodeGHDeviceStatus (1): their
 * branches list the constants in declaration order, so constant n takes branch n + 1.
 */
private object WhenMappings {
    /**
     * Holds i + 1 at index i, one entry per GHDeviceType constant. The ordinal of any GHDeviceType
     * constant is therefore a valid index, and the value is that ordinal plus one.
     */
    val enumSwitchMapping0 = IntArray(GHDeviceType.values().size) { it + 1 }
    /**
     * Built the same way for GHDeviceStatus, so its size always tracks the number of constants,
     * while the branches in encodeGHDeviceStatus stop at four.
     */
    val enumSwitchMapping1 = IntArray(GHDeviceStatus.values().size) { it + 1 }
}
