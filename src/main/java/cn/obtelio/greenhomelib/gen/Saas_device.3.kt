package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import unnamed.StringChecks
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

//
// Kotlin functions for decoding model json strings into the corresponding model classes
//

// Reads the JSON array stored under key and decodes each element, skipping elements that decode to null.
// Returns null when the array is missing or cannot be read.
private inline fun <reified T> readJsonArray(obj: JSONObject, key: String, decode: (String) -> T?): Array<T>? {
    // An exception thrown by decode for any one element also ends here, so the whole field becomes
    // null rather than a partial array.
    return try {
        val jsonArray: JSONArray = obj.getJSONArray(key)
        val list = ArrayList<T>()
        for (i in 0 until jsonArray.length()) {
            // Each element reaches decode as text. An object becomes its JSON string and a number
            // such as 5 becomes "5". A JSON null becomes "null", and the identity decode { it }
            // keeps it as a string.
            val item = decode(jsonArray.get(i).toString())
            // Because null results are dropped, the returned array can be shorter than the JSON
            // array, and its positions need not match the source indices.
            if (item != null) {
                list.add(item)
            }
        }
        // reified T is what allows building an Array<T> here. An empty JSON array yields an empty
        // array, not null.
        list.toTypedArray()
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceStatusP(json: String?): GHGetDeviceStatusP? {
    try {
        // Input rejected here returns null without printing anything. Only failures after this
        // point print a stack trace.
        if (StringChecks.isEmpty(json)) {
            return null
        }
        // This throws when the text is not a JSON object, for example a top-level array, and the
        // catch below turns that into null.
        val obj = JSONObject(json)
        // The has/isNull guard passes null to decodeGHProtocol when "protocol" is absent or JSON
        // null, instead of letting getString throw on a missing key and void the whole object.
        return GHGetDeviceStatusP(
            address = readJsonArray(obj, "address") { it },
            protocol = JsonUtil.decodeGHProtocol(if (obj.has("protocol") && !obj.isNull("protocol")) obj.getString("protocol") else null),
        )
    } catch (e: Exception) {
        // Callers receive null for both rejected and malformed input and cannot tell the two
        // apart.
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceStatusQ(json: String?): GHGetDeviceStatusQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // Entries that decodeGHDeviceStatusPkg returns null for are left out of deviceStatus
        // rather than failing the whole result.
        return GHGetDeviceStatusQ(
            deviceStatus = readJsonArray(obj, "deviceStatus") { JsonUtil.decodeGHDeviceStatusPkg(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetGatewayIdQ(json: String?): GHGetGatewayIdQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetGatewayIdQ(
            sn = JsonUtil.getString(obj, "sn"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetIrDeviceQ(json: String?): GHGetIrDeviceQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetIrDeviceQ(
            id = JsonUtil.getString(obj, "id"),
            address = JsonUtil.getString(obj, "address"),
            name = JsonUtil.getString(obj, "name"),
            productId = JsonUtil.getString(obj, "productId"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetPhysicalDevicesP(json: String?): GHGetPhysicalDevicesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetPhysicalDevicesP(
            address = readJsonArray(obj, "address") { it },
            details = JsonUtil.getBool(obj, "details"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetPhysicalDevicesQ(json: String?): GHGetPhysicalDevicesQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetPhysicalDevicesQ(
            physicalDevices = readJsonArray(obj, "physicalDevices") { JsonUtil.decodeGHPhysicalDevice(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetProductsP(json: String?): GHGetProductsP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetProductsP(
            productIds = readJsonArray(obj, "productIds") { it },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetRcsProductTypeListP(json: String?): GHGetRcsProductTypeListP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetRcsProductTypeListP(
            page = JsonUtil.getInt(obj, "page"),
            size = JsonUtil.getInt(obj, "size"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetRemoteRcsByCityP(json: String?): GHGetRemoteRcsByCityP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetRemoteRcsByCityP(
            cityName = JsonUtil.getString(obj, "cityName"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetServerProviderListP(json: String?): GHGetServerProviderListP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetServerProviderListP(
            regionId = JsonUtil.getString(obj, "regionId"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetSingleDeviceStatusP(json: String?): GHGetSingleDeviceStatusP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetSingleDeviceStatusP(
            address = readJsonArray(obj, "address") { it },
            protocol = JsonUtil.decodeGHProtocol(if (obj.has("protocol") && !obj.isNull("protocol")) obj.getString("protocol") else null),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetSingleDeviceStatusQ(json: String?): GHGetSingleDeviceStatusQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHGetSingleDeviceStatusQ(
            deviceStatus = readJsonArray(obj, "deviceStatus") { JsonUtil.decodeGHDeviceStatusPkg(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHGetTestCodesP(json: String?): GHGetTestCodesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // Same guard as for "protocol": an absent or JSON null "deviceTypeId" reaches
        // decodeGHRcsDeviceTypeId as null, and the string fields are still read.
        return GHGetTestCodesP(
            deviceTypeId = JsonUtil.decodeGHRcsDeviceTypeId(if (obj.has("deviceTypeId") && !obj.isNull("deviceTypeId")) obj.getString("deviceTypeId") else null),
            brandId = JsonUtil.getString(obj, "brandId"),
            serviceProviderId = JsonUtil.getString(obj, "serviceProviderId"),
            regionId = JsonUtil.getString(obj, "regionId"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHIrTemplates(json: String?): GHIrTemplates? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHIrTemplates(
            templateId = JsonUtil.getString(obj, "templateId"),
            templateName = JsonUtil.getString(obj, "templateName"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHIrTemplatesDetail(json: String?): GHIrTemplatesDetail? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // "errors" and "keys" are read independently, so one unreadable array leaves the other and
        // the string fields intact.
        return GHIrTemplatesDetail(
            requestId = JsonUtil.getString(obj, "requestId"),
            errors = readJsonArray(obj, "errors") { JsonUtil.decodeGHTemplatedErrors(it) },
            templateId = JsonUtil.getString(obj, "templateId"),
            templateName = JsonUtil.getString(obj, "templateName"),
            keys = readJsonArray(obj, "keys") { JsonUtil.decodeGHTemplatedKeys(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHKeyItem(json: String?): GHKeyItem? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHKeyItem(
            keyId = JsonUtil.getString(obj, "keyId"),
            isLearned = JsonUtil.getInt(obj, "isLearned"),
            keyName = JsonUtil.getString(obj, "keyName"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHLoadedDevice(json: String?): GHLoadedDevice? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // An absent or JSON null "type" is passed to decodeGHDeviceType as null rather than
        // failing the whole device.
        return GHLoadedDevice(
            loadedDeviceId = JsonUtil.getString(obj, "loadedDeviceId"),
            type = JsonUtil.decodeGHDeviceType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null),
            name = JsonUtil.getString(obj, "name"),
            address = JsonUtil.getString(obj, "address"),
            zoneId = JsonUtil.getString(obj, "zoneId"),
            sn = JsonUtil.getString(obj, "sn"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHModifyDevice(json: String?): GHModifyDevice? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHModifyDevice(
            address = JsonUtil.getString(obj, "address"),
            group = JsonUtil.getString(obj, "group"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHModifyDevicesP(json: String?): GHModifyDevicesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // An element that decodeGHModifyDevice returns null for is dropped, so devices may hold
        // fewer entries than were sent.
        return GHModifyDevicesP(
            devices = readJsonArray(obj, "devices") { JsonUtil.decodeGHModifyDevice(it) },
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHModifyPhysicalDevicesP(json: String?): GHModifyPhysicalDevicesP? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        // Each array is read on its own, so an unreadable "devices" leaves "loadedDevices" and
        // "version" intact, and the reverse. Elements that decode to null are dropped from each.
        return GHModifyPhysicalDevicesP(
            devices = readJsonArray(obj, "devices") { JsonUtil.decodeGHPhysicalDeviceItem(it) },
            loadedDevices = readJsonArray(obj, "loadedDevices") { JsonUtil.decodeGHLoadedDevice(it) },
            version = JsonUtil.getString(obj, "version"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHModifyPhysicalDevicesQ(json: String?): GHModifyPhysicalDevicesQ? {
    try {
        if (StringChecks.isEmpty(json)) {
            return null
        }
        val obj = JSONObject(json)
        return GHModifyPhysicalDevicesQ(
            result = JsonUtil.getObject(obj, "result"),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
