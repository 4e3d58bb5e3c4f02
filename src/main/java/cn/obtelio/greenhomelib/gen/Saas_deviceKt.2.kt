package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONObject

// Encoders that turn device properties, device status, device type, zones, and the
// request and response payloads for device, IR template and product queries into JSON.

fun encodeGHDeviceProperty(companion: JsonUtil.Companion, property: GHDeviceProperty?): JSONObject {
    // A null argument throws instead of producing an empty object, so callers must only pass
    // non-null values. Every object encoder in this file follows this rule.
    if (property == null) {
        throw NullPointerException("GHDeviceProperty is null")
    }
    // Null fields are skipped, not written as JSON null, so the receiver sees the key as missing.
    // Empty strings are still written.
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
        json.put("value", value)
    }
    return json
}

fun encodeGHDevicePropertyItem(companion: JsonUtil.Companion, item: GHDevicePropertyItem?): JSONObject {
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
        // The field is named desc, but it is written under the key "description". Nested encoders
        // are given JsonUtil directly, and the companion argument is never read.
        json.put("description", encodeGHDescriptionItem(JsonUtil, desc))
    }
    val type = item.type
    if (type != null) {
        json.put("type", encodeGHDataType(JsonUtil, type))
    }
    val accessMode = item.accessMode
    if (accessMode != null) {
        json.put("accessMode", encodeGHAccessMode(JsonUtil, accessMode))
    }
    return json
}

fun encodeGHDevicePropertyList(companion: JsonUtil.Companion, list: GHDevicePropertyList?): JSONObject {
    if (list == null) {
        throw NullPointerException("GHDevicePropertyList is null")
    }
    val json = JSONObject()
    val data = list.data
    if (data != null) {
        // Only a null list is skipped. An empty list still produces a "data" key holding whatever
        // toJsonArray builds from it.
        json.put("data", JsonUtil.toJsonArray(data, devicePropertyEncoder))
    }
    return json
}

fun encodeGHDeviceStatus(companion: JsonUtil.Companion, status: GHDeviceStatus?): String? {
    // The status is looked up by the enum constant's ordinal, so the mapping table needs one entry
    // for every GHDeviceStatus constant. A null status gives -1, which matches no branch, so the
    // function returns null.
    val i = if (status == null) -1 else WhenMappings.enumSwitchMapping1[status.ordinal]
    // Wire codes are strings, not numbers. The fourth mapped status is sent as "-1", and anything
    // unmapped gives null.
    return when (i) {
        1 -> "0"
        2 -> "1"
        3 -> "2"
        4 -> "-1"
        else -> null
    }
}

fun encodeGHDeviceStatusPkg(companion: JsonUtil.Companion, pkg: GHDeviceStatusPkg?): JSONObject {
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
        // If encodeGHDeviceStatus returns null, org.json's put with a null value removes the key,
        // so "status" is left out of the object rather than written as JSON null.
        json.put("status", encodeGHDeviceStatus(JsonUtil, status))
    }
    return json
}

fun encodeGHDeviceType(companion: JsonUtil.Companion, type: GHDeviceType?): Int? {
    // This lookup is also by ordinal, so every GHDeviceType constant needs an entry in the mapping
    // table. A null type gives -1, falls to the else branch and yields null.
    val i = if (type == null) -1 else WhenMappings.enumSwitchMapping0[type.ordinal]
    // Wire codes do not follow declaration order. For example, the third mapped type is sent as
    // 51, the fifth as 56 and the thirty-seventh as 70. Some codes, such as 31, never appear. Each
    // code must stay fixed for its constant, whatever the enum's ordering.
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

fun encodeGHDeviceZone(companion: JsonUtil.Companion, zone: GHDeviceZone?): JSONObject {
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

fun encodeGHGetBrandListP(companion: JsonUtil.Companion, p: GHGetBrandListP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetBrandListP is null")
    }
    val json = JSONObject()
    val deviceTypeId = p.deviceTypeId
    if (deviceTypeId != null) {
        json.put("deviceTypeId", encodeGHRcsDeviceTypeId(JsonUtil, deviceTypeId))
    }
    return json
}

fun encodeGHGetDeviceListP(companion: JsonUtil.Companion, p: GHGetDeviceListP?): JSONObject {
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
        // The boolean-like flag goes through encodeGHBoolEnum, so its wire form follows that
        // encoder rather than a JSON boolean.
        json.put("isOften", encodeGHBoolEnum(JsonUtil, often))
    }
    val page = p.page
    if (page != null) {
        // Page and size are converted with toInt() so that the JSON holds plain integers.
        json.put("page", page.toInt())
    }
    val size = p.size
    if (size != null) {
        json.put("size", size.toInt())
    }
    return json
}

fun encodeGHGetDevicePropertiesP(companion: JsonUtil.Companion, p: GHGetDevicePropertiesP?): JSONObject {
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

fun encodeGHGetDevicePropertiesQ(companion: JsonUtil.Companion, q: GHGetDevicePropertiesQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDevicePropertiesQ is null")
    }
    val json = JSONObject()
    val properties = q.properties
    if (properties != null) {
        json.put("properties", JsonUtil.toJsonArray(properties, devicePropertyItemEncoder))
    }
    return json
}

fun encodeGHGetDeviceRealPropertiesValP(companion: JsonUtil.Companion, p: GHGetDeviceRealPropertiesValP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceRealPropertiesValP is null")
    }
    val json = JSONObject()
    val properties = p.properties
    if (properties != null) {
        json.put("properties", JsonUtil.toJsonArray(properties, devicePropertyEncoder))
    }
    return json
}

fun encodeGHGetDeviceRealPropertiesValQ(companion: JsonUtil.Companion, q: GHGetDeviceRealPropertiesValQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDeviceRealPropertiesValQ is null")
    }
    val json = JSONObject()
    val deviceProperty = q.deviceProperty
    if (deviceProperty != null) {
        // The elements are the same GHDeviceProperty objects as in the request payload, but here
        // the array key is "deviceProperty", not "properties".
        json.put("deviceProperty", JsonUtil.toJsonArray(deviceProperty, devicePropertyEncoder))
    }
    return json
}

fun encodeGHGetDeviceStatusBySassP(companion: JsonUtil.Companion, p: GHGetDeviceStatusBySassP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceStatusBySassP is null")
    }
    val json = JSONObject()
    val address = p.address
    if (address != null) {
        json.put("address", JsonUtil.toJsonArray(address, addressEncoder))
    }
    return json
}

fun encodeGHGetDeviceStatusBySassQ(companion: JsonUtil.Companion, q: GHGetDeviceStatusBySassQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDeviceStatusBySassQ is null")
    }
    val json = JSONObject()
    val deviceStatus = q.deviceStatus
    if (deviceStatus != null) {
        json.put("deviceStatus", JsonUtil.toJsonArray(deviceStatus, deviceStatusPkgEncoder))
    }
    return json
}

fun encodeGHGetDeviceStatusP(companion: JsonUtil.Companion, p: GHGetDeviceStatusP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetDeviceStatusP is null")
    }
    val json = JSONObject()
    val address = p.address
    if (address != null) {
        json.put("address", JsonUtil.toJsonArray(address, addressEncoder))
    }
    // The Kotlin field is protocol_, but the JSON key is "protocol", and the value is whatever
    // encodeGHProtocol returns.
    val protocol = p.protocol_
    if (protocol != null) {
        json.put("protocol", encodeGHProtocol(JsonUtil, protocol))
    }
    return json
}

fun encodeGHGetDeviceStatusQ(companion: JsonUtil.Companion, q: GHGetDeviceStatusQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetDeviceStatusQ is null")
    }
    val json = JSONObject()
    val deviceStatus = q.deviceStatus
    if (deviceStatus != null) {
        json.put("deviceStatus", JsonUtil.toJsonArray(deviceStatus, deviceStatusPkgEncoder))
    }
    return json
}

fun encodeGHGetGatewayIdQ(companion: JsonUtil.Companion, q: GHGetGatewayIdQ?): JSONObject {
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

fun encodeGHGetIrDeviceQ(companion: JsonUtil.Companion, q: GHGetIrDeviceQ?): JSONObject {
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

fun encodeGHGetPhysicalDevicesP(companion: JsonUtil.Companion, p: GHGetPhysicalDevicesP?): JSONObject {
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
        json.put("details", details)
    }
    return json
}

fun encodeGHGetPhysicalDevicesQ(companion: JsonUtil.Companion, q: GHGetPhysicalDevicesQ?): JSONObject {
    if (q == null) {
        throw NullPointerException("GHGetPhysicalDevicesQ is null")
    }
    val json = JSONObject()
    val physicalDevices = q.physicalDevices
    if (physicalDevices != null) {
        json.put("physicalDevices", JsonUtil.toJsonArray(physicalDevices, physicalDeviceEncoder))
    }
    return json
}

fun encodeGHGetProductsP(companion: JsonUtil.Companion, p: GHGetProductsP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetProductsP is null")
    }
    val json = JSONObject()
    val productIds = p.productIds
    if (productIds != null) {
        json.put("productIds", JsonUtil.toJsonArray(productIds, productIdEncoder))
    }
    return json
}

fun encodeGHGetRcsProductTypeListP(companion: JsonUtil.Companion, p: GHGetRcsProductTypeListP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetRcsProductTypeListP is null")
    }
    val json = JSONObject()
    val page = p.page
    if (page != null) {
        json.put("page", page.toInt())
    }
    val size = p.size
    if (size != null) {
        json.put("size", size.toInt())
    }
    return json
}

fun encodeGHGetRemoteRcsByCityP(companion: JsonUtil.Companion, p: GHGetRemoteRcsByCityP?): JSONObject {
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

fun encodeGHGetServerProviderListP(companion: JsonUtil.Companion, p: GHGetServerProviderListP?): JSONObject {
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

/**
 * This has the same shape and keys as encodeGHGetDeviceStatusP: an address array plus an optional
 * protocol.
 */
fun encodeGHGetSingleDeviceStatusP(companion: JsonUtil.Companion, p: GHGetSingleDeviceStatusP?): JSONObject {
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
        json.put("protocol", encodeGHProtocol(JsonUtil, protocol))
    }
    return json
}

fun encodeGHGetSingleDeviceStatusQ(companion: JsonUtil.Companion, q: GHGetSingleDeviceStatusQ?): JSONObject {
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

fun encodeGHGetTestCodesP(companion: JsonUtil.Companion, p: GHGetTestCodesP?): JSONObject {
    if (p == null) {
        throw NullPointerException("GHGetTestCodesP is null")
    }
    val json = JSONObject()
    val deviceTypeId = p.deviceTypeId
    if (deviceTypeId != null) {
        json.put("deviceTypeId", encodeGHRcsDeviceTypeId(JsonUtil, deviceTypeId))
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

fun encodeGHIrTemplates(companion: JsonUtil.Companion, templates: GHIrTemplates?): JSONObject {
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

fun encodeGHIrTemplatesDetail(companion: JsonUtil.Companion, detail: GHIrTemplatesDetail?): JSONObject {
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
        json.put("keys", JsonUtil.toJsonArray(keys, templatedKeysEncoder))
    }
    return json
}

fun encodeGHKeyItem(companion: JsonUtil.Companion, item: GHKeyItem?): JSONObject {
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
        // isLearned is written as an integer through toInt(), not as a JSON boolean.
        json.put("isLearned", learned.toInt())
    }
    val keyName = item.keyName
    if (keyName != null) {
        json.put("keyName", keyName)
    }
    return json
}

fun encodeGHLoadedDevice(companion: JsonUtil.Companion, device: GHLoadedDevice?): JSONObject {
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
        // An unmapped type comes back as null, and put then drops the "type" key, so the object
        // can arrive without a type even though device.type was set.
        json.put("type", encodeGHDeviceType(JsonUtil, type))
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
private val devicePropertyEncoder: (JsonUtil.Companion, GHDeviceProperty) -> JSONObject = { j, v -> encodeGHDeviceProperty(j, v) }

/**
 * These lambdas wrap the per-object encoders to fit the (companion, element) signature that
 * toJsonArray takes. Each element is then encoded with the same null-skipping rules as a
 * standalone object.
 */
@Suppress("UNUSED_PARAMETER")
private val devicePropertyItemEncoder: (JsonUtil.Companion, GHDevicePropertyItem) -> JSONObject = { j, v -> encodeGHDevicePropertyItem(j, v) }

@Suppress("UNUSED_PARAMETER")
private val deviceStatusPkgEncoder: (JsonUtil.Companion, GHDeviceStatusPkg) -> JSONObject = { j, v -> encodeGHDeviceStatusPkg(j, v) }

/**
 * Address strings are put into the array unchanged. No per-element conversion happens.
 */
@Suppress("UNUSED_PARAMETER")
private val addressEncoder: (JsonUtil.Companion, String) -> Any = { j, v -> v }

@Suppress("UNUSED_PARAMETER")
private val physicalDeviceEncoder: (JsonUtil.Companion, GHPhysicalDevice) -> JSONObject = { j, v -> encodeGHPhysicalDevice(j, v) }

/**
 * Product ids pass through unchanged, like addresses.
 */
@Suppress("UNUSED_PARAMETER")
private val productIdEncoder: (JsonUtil.Companion, String) -> Any = { j, v -> v }

@Suppress("UNUSED_PARAMETER")
private val templatedErrorsEncoder: (JsonUtil.Companion, GHTemplatedErrors) -> JSONObject = { j, v -> encodeGHTemplatedErrors(j, v) }

@Suppress("UNUSED_PARAMETER")
private val templatedKeysEncoder: (JsonUtil.Companion, GHTemplatedKeys) -> JSONObject = { j, v -> encodeGHTemplatedKeys(j, v) }
