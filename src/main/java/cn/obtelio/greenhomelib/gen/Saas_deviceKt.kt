package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.RequestMethod
import unnamed.ServerType
import unnamed.TextUtil

/**
 * A null or empty string returns null. Every field is optional and reads as null when its key is
 * absent.
 */
public fun JsonUtil.Companion.decodeGHRemoteTestCode(jsonString: String?): GHRemoteTestCode? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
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
	// Any failure while parsing, including malformed JSON, is logged and turned into a null
	// result, so callers never see an exception from this decoder.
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
				// A missing or non-array "sleepModes" makes getJSONArray throw. The inner catch
				// turns that into a null field instead of failing the whole schedule.
				val jsonArray = json.getJSONArray("sleepModes")
                // Each element is turned back into JSON text and decoded on its own. Elements that
                // fail to decode come back null and are dropped by filterNotNull below, so three
                // entries with one malformed one give an array of two.
                Array(jsonArray.length()) {
                    decodeGHSleepMode(jsonArray.get(it).toString())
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

public fun JsonUtil.Companion.decodeGHService(jsonString: String?): GHService? = try {
	if (TextUtil.isEmpty(jsonString)) {
		null
	} else {
		val json = JSONObject(jsonString)
		GHService(
			identifier = getStringOrNull(json, "identifier"),
			desc = decodeGHDescMessage(if (json.has("description") && !json.isNull("description")) json.getString("description") else null),
			parameters = try {
				// A missing "parameters" array leaves parameters null, and items that fail to
				// decode are dropped, as in the other array fields.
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
 * Issues a DELETE for one device against the Saas server and emits Unit when the request
 * completes.
 */
public fun WebApi.Companion.delDevice(deviceId: String): Observable<Unit> {
	val server = ServerType.Saas
	val api = WebApi.getInstance()
	val method = RequestMethod.DELETE
	// The device id is placed into the path as given, so "42" becomes /smarthome/devices/42.
	val path = "/smarthome/devices/%s".format(deviceId)
	return api.request(server, method, path = path)
}

/**
 * Access mode codes start at 1. A null or unmatched mode encodes to null, so the caller decides
 * whether to omit it.
 */
public fun JsonUtil.Companion.encodeGHAccessMode(value: GHAccessMode?): Int? = when (value) {
	GHAccessMode.user -> {
		1
	}
	GHAccessMode.admin -> {
		2
	}
	GHAccessMode.public -> {
		3
	}
	else -> null
}

public fun JsonUtil.Companion.encodeGHBrand(value: GHBrand?): JSONObject {
	// Unlike the decoders, a null argument throws here, so callers must check before encoding.
	// Null fields are left out of the object rather than written as JSON null.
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
		value.type?.let { put("type",encodeGHDeviceType(it)) }
		value.zoneId?.let { put("zoneId",it) }
		value.template?.let { put("template",encodeGHTemplateItem(it)) }
		// The property protocol_ is written under the key "protocol".
		value.protocol_?.let { put("protocol",encodeGHProtocol(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHConfigurationItem(value: GHConfigurationItem?): JSONObject {
	if (value == null) throw NullPointerException("GHConfigurationItem is null")
	return JSONObject().apply {
		value.identifier?.let { put("identifier",it) }
		// The property desc is written under the key "description", the same key decodeGHService
		// reads into desc.
		value.desc?.let { put("description",encodeGHDescMessage(it)) }
		value.type?.let { put("type",it) }
		
	}
}

public fun JsonUtil.Companion.encodeGHControlDeviceP(value: GHControlDeviceP?): JSONObject {
	if (value == null) throw NullPointerException("GHControlDeviceP is null")
	return JSONObject().apply {
		value.identifier?.let { put("identifier",it) }
		value.value?.let { put("value",it) }
		
	}
}

/**
 * Edit mode codes start at 0, unlike the access mode codes, so readWrite is sent as 0.
 */
public fun JsonUtil.Companion.encodeGHControlEditMode(value: GHControlEditMode?): Int? = when (value) {
	GHControlEditMode.readWrite -> {
		0
	}
	GHControlEditMode.readOnly -> {
		1
	}
	GHControlEditMode.writeOnly -> {
		2
	}
	else -> null
}

public fun JsonUtil.Companion.encodeGHControlOption(value: GHControlOption?): JSONObject {
	if (value == null) throw NullPointerException("GHControlOption is null")
	return JSONObject().apply {
		value.value?.let { put("value",it) }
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
		value.device?.let { put("device",encodeGHDevice(it)) }
		
	}
}

public fun JsonUtil.Companion.encodeGHDataType(value: GHDataType?): JSONObject {
	if (value == null) throw NullPointerException("GHDataType is null")
	return JSONObject().apply {
		value.type?.let { put("type",encodeGHOPSControlType(it)) }
		value.editMode?.let { put("editMode",encodeGHControlEditMode(it)) }
		value.defaultValue?.let { put("defaultValue",it.toInt()) }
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
		// nodeType and status are sent as Int values, whatever numeric type the device holds.
		value.nodeType?.let { put("nodeType",it.toInt()) }
		value.status?.let { put("status",it.toInt()) }
		value.name?.let { put("name",it) }
		value.address?.let { put("address",it) }
		value.validateCode?.let { put("validateCode",it) }
		value.type?.let { put("type",encodeGHDeviceType(it)) }
		// The raw original type, when present, replaces the encoded device type
		value.originalType?.let { put("type",it.toInt()) }
		value.zoneId?.let { put("zoneId",it) }
		value.zoneName?.let { put("zoneName",it) }
		value.protocol_?.let { put("protocol",encodeGHProtocol(it)) }
		value.template?.let { put("template",encodeGHTemplateItem(it)) }
		value.physicalName?.let { put("physicalName",it) }
		value.detail?.let { put("detail",it) }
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
		value.keys?.let { put("keys", toJsonArray(it) { e -> encodeGHPanelKey(e) }) }
		
	}
}
