package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONObject

// Top-level JSON encoders for the SaaS device, product, property and remote-controller models.
//=============GHModifyDevice===============
fun JsonUtil.Companion.encodeGHModifyDevice(obj: GHModifyDevice?): JSONObject {
    // A null model throws NullPointerException instead of encoding as an empty object. Every
    // object encoder in this file follows the same rule.
    if (obj == null) throw NullPointerException("GHModifyDevice is null")
    return JSONObject().apply {
        // Null fields are skipped, so the key is left out rather than set to JSON null. A model
        // whose fields are all null encodes as {}.
        obj.address?.also { put("address", it) }
        obj.group?.also { put("group", it) }
    }
}

//=============GHModifyDevicesP===============
fun JsonUtil.Companion.encodeGHModifyDevicesP(obj: GHModifyDevicesP?): JSONObject {
    if (obj == null) throw NullPointerException("GHModifyDevicesP is null")
    return JSONObject().apply {
        // Each element goes through encodeGHModifyDevice, so a null element that reaches it throws
        // and aborts the whole encode.
        obj.devices?.also { put("devices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHModifyDevice(item) }) }
    }
}

//=============GHModifyPhysicalDevicesP===============
fun JsonUtil.Companion.encodeGHModifyPhysicalDevicesP(obj: GHModifyPhysicalDevicesP?): JSONObject {
    if (obj == null) throw NullPointerException("GHModifyPhysicalDevicesP is null")
    return JSONObject().apply {
        // devices and loadedDevices use different element encoders. encodeGHPhysicalDeviceItem
        // writes no template, schedule, deviceId or type keys, unlike encodeGHPhysicalDevice.
        obj.devices?.also { put("devices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDeviceItem(item) }) }
        obj.loadedDevices?.also { put("loadedDevices", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHLoadedDevice(item) }) }
        obj.version?.also { put("version", it) }
    }
}

//=============GHModifyPhysicalDevicesQ===============
fun JsonUtil.Companion.encodeGHModifyPhysicalDevicesQ(obj: GHModifyPhysicalDevicesQ?): JSONObject {
    if (obj == null) throw NullPointerException("GHModifyPhysicalDevicesQ is null")
    return JSONObject().apply {
        obj.result?.also { put("result", it) }
    }
}

//=============GHOPSControlType===============
fun JsonUtil.Companion.encodeGHOPSControlType(obj: GHOPSControlType?): Int? {
    // Enum encoders return null for a null input instead of throwing. These integers are the wire
    // codes, so changing a number here changes what the receiver decodes.
    return when (obj) {
        GHOPSControlType.Switch -> 0
        GHOPSControlType.Measurement -> 1
        GHOPSControlType.EnumEnumList -> 2
        GHOPSControlType.Percentage -> 3
        GHOPSControlType.Color -> 4
        GHOPSControlType.String -> 5
        GHOPSControlType.EnumList -> 6
        else -> null
    }
}

//=============GHPanelKey===============
fun JsonUtil.Companion.encodeGHPanelKey(obj: GHPanelKey?): JSONObject {
    if (obj == null) throw NullPointerException("GHPanelKey is null")
    return JSONObject().apply {
        obj.keyId?.also { put("keyId", it) }
        obj.value?.also { put("value", it) }
    }
}

//=============GHPhysicalDevice===============
fun JsonUtil.Companion.encodeGHPhysicalDevice(obj: GHPhysicalDevice?): JSONObject {
    if (obj == null) throw NullPointerException("GHPhysicalDevice is null")
    return JSONObject().apply {
        obj.productId?.also { put("productId", it) }
        obj.address?.also { put("address", it) }
        // Nested encoders throw on null, but the ?.also guard means they only ever receive
        // non-null values.
        obj.template?.also { put("template", encodeGHTemplateItem(it)) }
        obj.schedule?.also { put("schedule", encodeGHScheduleDto(it)) }
        obj.parent?.also { put("parent", it) }
        obj.sn?.also { put("sn", it) }
        obj.name?.also { put("name", it) }
        obj.deviceId?.also { put("deviceId", it) }
        // The Kotlin property is protocol_, but the JSON key is "protocol". The value goes through
        // toInt(), so it is written as an integer.
        obj.protocol_?.also { put("protocol", it.toInt()) }
        obj.type?.also { put("type", it.toInt()) }
        obj.group?.also { put("group", it) }
        obj.zoneId?.also { put("zoneId", it) }
        obj.connectionType?.also { put("connectionType", it.toInt()) }
        obj.configurations?.also { put("configurations", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDeviceConfiguration(item) }) }
        obj.deviceMetadata?.also { put("deviceMetadata", encodeGHDeviceMetadata(it)) }
        obj.ncpAddress?.also { put("ncpAddress", it) }
    }
}

//=============GHPhysicalDeviceConfiguration===============
fun JsonUtil.Companion.encodeGHPhysicalDeviceConfiguration(obj: GHPhysicalDeviceConfiguration?): JSONObject {
    if (obj == null) throw NullPointerException("GHPhysicalDeviceConfiguration is null")
    return JSONObject().apply {
        obj.identifier?.also { put("identifier", it) }
        obj.value?.also { put("value", it) }
    }
}

//=============GHPhysicalDeviceItem===============
fun JsonUtil.Companion.encodeGHPhysicalDeviceItem(obj: GHPhysicalDeviceItem?): JSONObject {
    if (obj == null) throw NullPointerException("GHPhysicalDeviceItem is null")
    return JSONObject().apply {
        obj.address?.also { put("address", it) }
        obj.productId?.also { put("productId", it) }
        obj.sn?.also { put("sn", it) }
        obj.name?.also { put("name", it) }
        obj.parent?.also { put("parent", it) }
        obj.connectionType?.also { put("connectionType", it.toInt()) }
        obj.configurations?.also { put("configurations", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPhysicalDeviceConfiguration(item) }) }
        obj.deviceMetadata?.also { put("deviceMetadata", encodeGHDeviceMetadata(it)) }
        obj.ncpAddress?.also { put("ncpAddress", it) }
        obj.group?.also { put("group", it) }
        obj.zoneId?.also { put("zoneId", it) }
    }
}

//=============GHProduct===============
fun JsonUtil.Companion.encodeGHProduct(obj: GHProduct?): JSONObject {
    if (obj == null) throw NullPointerException("GHProduct is null")
    return JSONObject().apply {
        obj.id?.also { put("id", it) }
        obj.diver?.also { put("diver", it) }
        obj.productId?.also { put("productId", it) }
        obj.name?.also { put("name", it) }
        obj.protocol_?.also { put("protocol", it.toInt()) }
        obj.childrenCount?.also { put("childrenCount", it.toInt()) }
        obj.userVisible?.also { put("userVisible", it) }
        // configurationItems here and GHService.parameters both use encodeGHConfigurationItem for
        // their elements.
        obj.configurationItems?.also { put("configurationItems", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHConfigurationItem(item) }) }
        obj.properties?.also { put("properties", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHProperty(item) }) }
        obj.services?.also { put("services", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHService(item) }) }
    }
}

//=============GHProductResult===============
fun JsonUtil.Companion.encodeGHProductResult(obj: GHProductResult?): JSONObject {
    if (obj == null) throw NullPointerException("GHProductResult is null")
    return JSONObject().apply {
        obj.products?.also { put("products", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHProduct(item) }) }
    }
}

//=============GHProperty===============
fun JsonUtil.Companion.encodeGHProperty(obj: GHProperty?): JSONObject {
    if (obj == null) throw NullPointerException("GHProperty is null")
    return JSONObject().apply {
        obj.identifier?.also { put("identifier", it) }
        // The property is desc, but the key is "description". GHPropertyTypeOption and GHService
        // rename it the same way.
        obj.desc?.also { put("description", encodeGHDescMessage(it)) }
        obj.type?.also { put("type", encodeGHPropertyType(it)) }
        obj.accessMode?.also { put("accessMode", encodeGHAccessMode(it)) }
    }
}

//=============GHPropertyType===============
fun JsonUtil.Companion.encodeGHPropertyType(obj: GHPropertyType?): JSONObject {
    if (obj == null) throw NullPointerException("GHPropertyType is null")
    return JSONObject().apply {
        obj.type?.also { put("type", it.toInt()) }
        obj.editMode?.also { put("editMode", it.toInt()) }
        obj.defaultValue?.also { put("defaultValue", it) }
        obj.options?.also { put("options", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHPropertyTypeOption(item) }) }
        obj.range?.also { put("range", encodeGHControlTypeRange(it)) }
    }
}

//=============GHPropertyTypeOption===============
fun JsonUtil.Companion.encodeGHPropertyTypeOption(obj: GHPropertyTypeOption?): JSONObject {
    if (obj == null) throw NullPointerException("GHPropertyTypeOption is null")
    return JSONObject().apply {
        obj.value?.also { put("value", it) }
        obj.desc?.also { put("description", encodeGHDescriptionItem(it)) }
    }
}

//=============GHProtocol===============
fun JsonUtil.Companion.encodeGHProtocol(obj: GHProtocol?): Int? {
    // This code table is separate from encodeGHOPSControlType's, although both start at 0.
    return when (obj) {
        GHProtocol.ZigBee -> 0
        GHProtocol.BLE -> 1
        GHProtocol.WIFI -> 2
        GHProtocol.NCP -> 3
        else -> null
    }
}

//=============GHRank===============
fun JsonUtil.Companion.encodeGHRank(obj: GHRank?): JSONObject {
    if (obj == null) throw NullPointerException("GHRank is null")
    return JSONObject().apply {
        obj.name?.also { put("name", it) }
        obj.districtCode?.also { put("districtCode", it) }
        obj.rank?.also { put("rank", it) }
        obj.parent?.also { put("parent", it) }
    }
}

//=============GHRcsDeviceTypeId===============
fun JsonUtil.Companion.encodeGHRcsDeviceTypeId(obj: GHRcsDeviceTypeId?): Int? {
    // Codes start at 1, not 0, unlike GHProtocol and GHOPSControlType.
    return when (obj) {
        GHRcsDeviceTypeId.AC -> 1
        GHRcsDeviceTypeId.TV -> 2
        GHRcsDeviceTypeId.IPTV -> 3
        GHRcsDeviceTypeId.STB -> 4
        GHRcsDeviceTypeId.BOX -> 5
        GHRcsDeviceTypeId.FAN -> 6
        GHRcsDeviceTypeId.HEATER -> 7
        GHRcsDeviceTypeId.DYR -> 8
        GHRcsDeviceTypeId.AIR_PURIFIER -> 9
        GHRcsDeviceTypeId.FRESH_AIR -> 10
        GHRcsDeviceTypeId.AIR_BOX -> 11
        GHRcsDeviceTypeId.MERGE -> 12
        else -> null
    }
}

//=============GHRcsProduct===============
fun JsonUtil.Companion.encodeGHRcsProduct(obj: GHRcsProduct?): JSONObject {
    if (obj == null) throw NullPointerException("GHRcsProduct is null")
    return JSONObject().apply {
        // encodeGHRcsDeviceTypeId returns Int?. For a constant with no code it returns null, and
        // org.json's put(name, null) removes the key, so deviceTypeId silently disappears instead
        // of failing.
        obj.deviceTypeId?.also { put("deviceTypeId", encodeGHRcsDeviceTypeId(it)) }
        // loadDeviceTypeId is encoded with encodeGHDeviceType, a different code table from the one
        // used for deviceTypeId.
        obj.loadDeviceTypeId?.also { put("loadDeviceTypeId", encodeGHDeviceType(it)) }
        obj.enName?.also { put("enName", it) }
        obj.name?.also { put("name", it) }
    }
}

//=============GHRemoteController===============
fun JsonUtil.Companion.encodeGHRemoteController(obj: GHRemoteController?): JSONObject {
    if (obj == null) throw NullPointerException("GHRemoteController is null")
    return JSONObject().apply {
        obj.remark?.also { put("remark", it) }
        obj.remoteControllerId?.also { put("remoteControllerId", it) }
        obj.frequency?.also { put("frequency", it) }
        obj.name?.also { put("name", it) }
        obj.keys?.also { put("keys", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHRemoteControllerKey(item) }) }
    }
}

//=============GHRemoteControllerKey===============
fun JsonUtil.Companion.encodeGHRemoteControllerKey(obj: GHRemoteControllerKey?): JSONObject {
    if (obj == null) throw NullPointerException("GHRemoteControllerKey is null")
    return JSONObject().apply {
        obj.id?.also { put("id", it) }
        obj.pulse?.also { put("pulse", it) }
        obj.exts?.also { put("exts", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHRemoteControllerKeyExt(item) }) }
    }
}

//=============GHRemoteControllerKeyExt===============
fun JsonUtil.Companion.encodeGHRemoteControllerKeyExt(obj: GHRemoteControllerKeyExt?): JSONObject {
    if (obj == null) throw NullPointerException("GHRemoteControllerKeyExt is null")
    return JSONObject().apply {
        obj.tag?.also { put("tag", it) }
        obj.value?.also { put("value", it) }
    }
}

//=============GHRemoteTestCode===============
fun JsonUtil.Companion.encodeGHRemoteTestCode(obj: GHRemoteTestCode?): JSONObject {
    if (obj == null) throw NullPointerException("GHRemoteTestCode is null")
    return JSONObject().apply {
        obj.brandRemoteRelId?.also { put("brandRemoteRelId", it) }
        // This uses the same null-removal behaviour as GHRcsProduct: an unmapped GHRcsDeviceTypeId
        // omits deviceTypeId.
        obj.deviceTypeId?.also { put("deviceTypeId", encodeGHRcsDeviceTypeId(it)) }
        obj.brandId?.also { put("brandId", it) }
        obj.spRemoteRelId?.also { put("spRemoteRelId", it) }
        obj.regionId?.also { put("regionId", it) }
        obj.serviceProviderId?.also { put("serviceProviderId", it) }
        obj.rank?.also { put("rank", it) }
        obj.remoteId?.also { put("remoteId", it) }
        obj.remoteController?.also { put("remoteController", encodeGHRemoteController(it)) }
    }
}

//=============GHScheduleDto===============
fun JsonUtil.Companion.encodeGHScheduleDto(obj: GHScheduleDto?): JSONObject {
    if (obj == null) throw NullPointerException("GHScheduleDto is null")
    return JSONObject().apply {
        obj.sleepModes?.also { put("sleepModes", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHSleepMode(item) }) }
    }
}

//=============GHService===============
fun JsonUtil.Companion.encodeGHService(obj: GHService?): JSONObject {
    if (obj == null) throw NullPointerException("GHService is null")
    return JSONObject().apply {
        obj.identifier?.also { put("identifier", it) }
        obj.desc?.also { put("description", encodeGHDescMessage(it)) }
        obj.parameters?.also { put("parameters", JsonUtil.toJsonArray(it) { item -> JsonUtil.encodeGHConfigurationItem(item) }) }
    }
}
