package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONObject
import unnamed.StringUtils

/**
 * Maps the numeric code to GHOPSControlType. Null input gives null through the safe call. Text
 * that is not a plain integer, such as "1.5" or "", makes toInt throw and also gives null, as does
 * any code outside 0..6.
 */
fun JsonUtil.Companion.decodeGHOPSControlType(s: String?): GHOPSControlType? {
    return s?.let {
        try {
            when (it.toInt()) {
                0 -> GHOPSControlType.int32;	1 -> GHOPSControlType.float;	2 -> GHOPSControlType.bool;	3 -> GHOPSControlType.string;	4 -> GHOPSControlType.rgb;	5 -> GHOPSControlType.array;	6 -> GHOPSControlType.time
                else -> null
            }
        } catch (e: Exception) {
            // Unlike the object decoders, a bad code is dropped quietly with no stack trace.
            null
        }
    }
}

/**
 * Null or empty input returns null. Malformed JSON is printed and also returns null, so callers
 * cannot tell an absent value from a broken one.
 */
fun JsonUtil.Companion.decodeGHPanelKey(s: String?): GHPanelKey? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPanelKey(
	keyId = JsonUtil.getString(json, "keyId") ,
	value = JsonUtil.getString(json, "value") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHPhysicalDevice(s: String?): GHPhysicalDevice? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

// A nested object is read only when its key is present and not JSON null; otherwise the nested
// decoder gets null and returns null. A present value is passed on as text, and that decoder
// parses it again.
GHPhysicalDevice(
	productId = JsonUtil.getString(json, "productId") ,
	address = JsonUtil.getString(json, "address") ,
	template = JsonUtil.decodeGHTemplateItem(if (json.has("template") && !json.isNull("template")) json.getString("template") else null) ,
	schedule = JsonUtil.decodeGHScheduleDto(if (json.has("schedule") && !json.isNull("schedule")) json.getString("schedule") else null) ,
	parent = JsonUtil.getString(json, "parent") ,
	sn = JsonUtil.getString(json, "sn") ,
	name = JsonUtil.getString(json, "name") ,
	deviceId = JsonUtil.getString(json, "deviceId") ,
	protocol = JsonUtil.getInt(json, "protocol") ,
	type = JsonUtil.getInt(json, "type") ,
	group = JsonUtil.getString(json, "group") ,
	zoneId = JsonUtil.getString(json, "zoneId") ,
	connectionType = JsonUtil.getInt(json, "connectionType") ,
	configurations = (try {
		// getJSONArray throws when the key is missing or is not an array. This inner catch turns
		// that into a null field instead of failing the whole device. An empty array gives an
		// empty array, so null and empty mean different things.
		var _items  =  json.getJSONArray("configurations")
		var _list = mutableListOf<GHPhysicalDeviceConfiguration>()
		(0 until  _items.length()).forEach {
			// Each element is turned back into text and decoded on its own. An element that is not
			// a JSON object fails to parse and comes back as null.
			val _item = JsonUtil.decodeGHPhysicalDeviceConfiguration(_items[it].toString())
			// Failed elements are skipped, so positions need not match the source array: [{...},
			// 5, {...}] yields two entries.
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	deviceMetadata = JsonUtil.decodeGHDeviceMetadata(if (json.has("deviceMetadata") && !json.isNull("deviceMetadata")) json.getString("deviceMetadata") else null) ,
	ncpAddress = JsonUtil.getString(json, "ncpAddress") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHPhysicalDeviceConfiguration(s: String?): GHPhysicalDeviceConfiguration? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPhysicalDeviceConfiguration(
	identifier = JsonUtil.getString(json, "identifier") ,
	value = JsonUtil.getString(json, "value") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * Reads the same keys as decodeGHPhysicalDevice, except template, schedule, deviceId, protocol and
 * type.
 */
fun JsonUtil.Companion.decodeGHPhysicalDeviceItem(s: String?): GHPhysicalDeviceItem? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPhysicalDeviceItem(
	address = JsonUtil.getString(json, "address") ,
	productId = JsonUtil.getString(json, "productId") ,
	sn = JsonUtil.getString(json, "sn") ,
	name = JsonUtil.getString(json, "name") ,
	parent = JsonUtil.getString(json, "parent") ,
	connectionType = JsonUtil.getInt(json, "connectionType") ,
	configurations = (try {
		var _items  =  json.getJSONArray("configurations")
		var _list = mutableListOf<GHPhysicalDeviceConfiguration>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHPhysicalDeviceConfiguration(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	deviceMetadata = JsonUtil.decodeGHDeviceMetadata(if (json.has("deviceMetadata") && !json.isNull("deviceMetadata")) json.getString("deviceMetadata") else null) ,
	ncpAddress = JsonUtil.getString(json, "ncpAddress") ,
	group = JsonUtil.getString(json, "group") ,
	zoneId = JsonUtil.getString(json, "zoneId") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHProduct(s: String?): GHProduct? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

// Each of the three arrays has its own catch, so one bad array leaves the others and the product
// intact.
GHProduct(
	id = JsonUtil.getString(json, "id") ,
	diver = JsonUtil.getString(json, "diver") ,
	productId = JsonUtil.getString(json, "productId") ,
	name = JsonUtil.getString(json, "name") ,
	protocol = JsonUtil.getInt(json, "protocol") ,
	childrenCount = JsonUtil.getInt(json, "childrenCount") ,
	userVisible = JsonUtil.getBoolean(json, "userVisible") ,
	configurationItems = (try {
		var _items  =  json.getJSONArray("configurationItems")
		var _list = mutableListOf<GHConfigurationItem>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHConfigurationItem(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	properties = (try {
		var _items  =  json.getJSONArray("properties")
		var _list = mutableListOf<GHProperty>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHProperty(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	services = (try {
		var _items  =  json.getJSONArray("services")
		var _list = mutableListOf<GHService>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHService(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHProductResult(s: String?): GHProductResult? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

// Each product goes through decodeGHProduct. A product that fails is printed and skipped, and the
// rest are kept.
GHProductResult(
	products = (try {
		var _items  =  json.getJSONArray("products")
		var _list = mutableListOf<GHProduct>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHProduct(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHProperty(s: String?): GHProperty? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHProperty(
	identifier = JsonUtil.getString(json, "identifier") ,
	description = JsonUtil.decodeGHDescMessage(if (json.has("description") && !json.isNull("description")) json.getString("description") else null) ,
	type = JsonUtil.decodeGHPropertyType(if (json.has("type") && !json.isNull("type")) json.getString("type") else null) ,
	accessMode = JsonUtil.decodeGHAccessMode(if (json.has("accessMode") && !json.isNull("accessMode")) json.getString("accessMode") else null) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHPropertyType(s: String?): GHPropertyType? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPropertyType(
	type = JsonUtil.getInt(json, "type") ,
	editMode = JsonUtil.getInt(json, "editMode") ,
	defaultValue = JsonUtil.getString(json, "defaultValue") ,
	options = (try {
		var _items  =  json.getJSONArray("options")
		var _list = mutableListOf<GHPropertyTypeOption>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHPropertyTypeOption(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
	range = JsonUtil.decodeGHControlTypeRange(if (json.has("range") && !json.isNull("range")) json.getString("range") else null) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHPropertyTypeOption(s: String?): GHPropertyTypeOption? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHPropertyTypeOption(
	value = JsonUtil.getString(json, "value") ,
	description = JsonUtil.decodeGHDescriptionItem(if (json.has("description") && !json.isNull("description")) json.getString("description") else null) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

/**
 * Codes 0..3 map to a protocol. Anything else, including non-numeric text, gives null without a
 * stack trace.
 */
fun JsonUtil.Companion.decodeGHProtocol(s: String?): GHProtocol? {
    return s?.let {
        try {
            when (it.toInt()) {
                0 -> GHProtocol.Paas;	1 -> GHProtocol.Ys;	2 -> GHProtocol.ALi;	3 -> GHProtocol.BZL
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}

fun JsonUtil.Companion.decodeGHRank(s: String?): GHRank? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRank(
	name = JsonUtil.getString(json, "name") ,
	districtCode = JsonUtil.getString(json, "districtCode") ,
	rank = JsonUtil.getString(json, "rank") ,
	parent = JsonUtil.getString(json, "parent") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHRcsDeviceTypeId(s: String?): GHRcsDeviceTypeId? {
    return s?.let {
        try {
            when (it.toInt()) {
                // Codes start at 1. A 0 has no entry and decodes to null.
                1 -> GHRcsDeviceTypeId.STB;	2 -> GHRcsDeviceTypeId.TV;	3 -> GHRcsDeviceTypeId.BOX;	4 -> GHRcsDeviceTypeId.DVD;	5 -> GHRcsDeviceTypeId.AC;	6 -> GHRcsDeviceTypeId.Pro;	7 -> GHRcsDeviceTypeId.PA;	8 -> GHRcsDeviceTypeId.FAN;	9 -> GHRcsDeviceTypeId.SLR;	10 -> GHRcsDeviceTypeId.Light;	11 -> GHRcsDeviceTypeId.AirClean;	12 -> GHRcsDeviceTypeId.WaterHeat
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}

fun JsonUtil.Companion.decodeGHRcsProduct(s: String?): GHRcsProduct? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

// The JSON keys differ from the property names: id is read from "deviceTypeId" and type from
// "loadDeviceTypeId". A deviceTypeId outside 1..12 leaves id null but still builds the product.
GHRcsProduct(
	id = JsonUtil.decodeGHRcsDeviceTypeId(if (json.has("deviceTypeId") && !json.isNull("deviceTypeId")) json.getString("deviceTypeId") else null) ,
	type = JsonUtil.decodeGHDeviceType(if (json.has("loadDeviceTypeId") && !json.isNull("loadDeviceTypeId")) json.getString("loadDeviceTypeId") else null) ,
	enName = JsonUtil.getString(json, "enName") ,
	name = JsonUtil.getString(json, "name") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHRemoteController(s: String?): GHRemoteController? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRemoteController(
	remark = JsonUtil.getString(json, "remark") ,
	remoteControllerId = JsonUtil.getString(json, "remoteControllerId") ,
	frequency = JsonUtil.getString(json, "frequency") ,
	name = JsonUtil.getString(json, "name") ,
	keys = (try {
		var _items  =  json.getJSONArray("keys")
		var _list = mutableListOf<GHRemoteControllerKey>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHRemoteControllerKey(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHRemoteControllerKey(s: String?): GHRemoteControllerKey? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRemoteControllerKey(
	id = JsonUtil.getString(json, "id") ,
	pulse = JsonUtil.getString(json, "pulse") ,
	exts = (try {
		var _items  =  json.getJSONArray("exts")
		var _list = mutableListOf<GHRemoteControllerKeyExt>()
		(0 until  _items.length()).forEach {
			val _item = JsonUtil.decodeGHRemoteControllerKeyExt(_items[it].toString())
			if (_item != null) _list.add(_item)
		}
		_list.toTypedArray()
	} catch (e: Exception) {null}) ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}

fun JsonUtil.Companion.decodeGHRemoteControllerKeyExt(s: String?): GHRemoteControllerKeyExt? {
	return try {
		if (StringUtils.isEmpty(s)) { null }
		else { val json = JSONObject(s)

GHRemoteControllerKeyExt(
	tag = JsonUtil.getString(json, "tag") ,
	value = JsonUtil.getString(json, "value") ,
)
        }
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}
}
