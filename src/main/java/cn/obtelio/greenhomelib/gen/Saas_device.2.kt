package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import unnamed.StringUtils
import org.json.JSONObject

fun JsonUtil.Companion.decodeGHDescriptionItem(s: String?): GHDescriptionItem? {
    return try {
        // Input that StringUtils reports as empty returns null without any attempt to parse it.
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            // An exception from any field read or from malformed JSON is caught below. The caller
            // then gets null for the whole object, never a partly built one.
            JSONObject(s).let { json ->
                GHDescriptionItem(
                    getString(json, "key"),
                    getString(json, "defaultMessage")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHDevice(s: String?): GHDevice? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevice(
                    getString(json, "id"),
                    getString(json, "productId"),
                    getString(json, "productName"),
                    getString(json, "productImage"),
                    getString(json, "iotDeviceName"),
                    getInt(json, "nodeType"),
                    getInt(json, "status"),
                    getString(json, "name"),
                    getString(json, "address"),
                    getString(json, "validateCode"),
                    json.let {
                        var ret: GHDeviceType? = null
                        // The "type" key is read twice: here as text decoded to GHDeviceType, and
                        // again below with getInt as the raw number. A code with no enum branch
                        // leaves this field null while the raw number is still kept.
                        if (it.has("type") && !it.isNull("type")) {
                            ret = decodeGHDeviceType(it.getString("type"))
                        }
                        ret
                    },
                    getInt(json, "type"),
                    getString(json, "zoneId"),
                    getString(json, "zoneName"),
                    json.let {
                        var ret: GHProtocol? = null
                        if (it.has("protocol") && !it.isNull("protocol")) {
                            // Nested values are passed on as text and parsed again by their own
                            // decoder. An absent or JSON-null key, or text that decoder rejects,
                            // leaves only this field null.
                            ret = decodeGHProtocol(it.getString("protocol"))
                        }
                        ret
                    },
                    json.let {
                        var ret: GHTemplateItem? = null
                        if (it.has("template") && !it.isNull("template")) {
                            ret = decodeGHTemplateItem(it.getString("template"))
                        }
                        ret
                    },
                    getString(json, "physicalName"),
                    getString(json, "detail"),
                    json.let {
                        var ret: GHDeviceProperty? = null
                        if (it.has("deviceProperty") && !it.isNull("deviceProperty")) {
                            ret = decodeGHDeviceProperty(it.getString("deviceProperty"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHDeviceMetadata(s: String?): GHDeviceMetadata? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceMetadata(
                    getString(json, "attachedAddress")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHDevicePanel(s: String?): GHDevicePanel? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevicePanel(
                    getString(json, "id"),
                    getString(json, "parent"),
                    getString(json, "templateId"),
                    getString(json, "name"),
                    getString(json, "zoneId"),
                    json.let {
                        var ret: Array<GHPanelKey>? = null
                        // This inner catch is silent and covers only the list. A missing or
                        // non-array "keys" leaves the field null, while the rest of the panel
                        // still decodes. An empty array gives an empty Array, not null.
                        try {
                            val list = ArrayList<GHPanelKey>()
                            json.getJSONArray("keys").apply {
                                for (i in 0 until length()) {
                                    val item = decodeGHPanelKey(this[i].toString())
                                    // Entries that fail to decode are dropped, so positions in the
                                    // result may not match positions in the source array.
                                    if (item != null) list.add(item)
                                }
                            }
                            ret = list.toTypedArray()
                        } catch (e: Exception) {
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHDeviceProperty(s: String?): GHDeviceProperty? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceProperty(
                    getString(json, "address"),
                    getString(json, "identifier"),
                    getString(json, "value")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHDevicePropertyItem(s: String?): GHDevicePropertyItem? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevicePropertyItem(
                    getString(json, "identifier"),
                    json.let {
                        var ret: GHDescriptionItem? = null
                        if (it.has("description") && !it.isNull("description")) {
                            // Description, type and accessMode are each optional. An absent or
                            // JSON-null key leaves that field null while identifier is still read.
                            ret = decodeGHDescriptionItem(it.getString("description"))
                        }
                        ret
                    },
                    json.let {
                        var ret: GHDataType? = null
                        if (it.has("type") && !it.isNull("type")) {
                            ret = decodeGHDataType(it.getString("type"))
                        }
                        ret
                    },
                    json.let {
                        var ret: GHAccessMode? = null
                        if (it.has("accessMode") && !it.isNull("accessMode")) {
                            ret = decodeGHAccessMode(it.getString("accessMode"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHDevicePropertyList(s: String?): GHDevicePropertyList? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDevicePropertyList(json.let {
                    // Same rule as panel keys: a missing "data" array gives null, and entries that
                    // fail to decode are skipped.
                    var ret: Array<GHDeviceProperty>? = null
                    try {
                        val list = ArrayList<GHDeviceProperty>()
                        json.getJSONArray("data").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceProperty(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Status is matched as exact text, not parsed as a number. "2" gives Online, but "2.0" or " 2"
 * give null. A miss returns null without printing a stack trace.
 */
fun JsonUtil.Companion.decodeGHDeviceStatus(s: String?): GHDeviceStatus? {
    return try {
        when (s) {
            "-1" -> GHDeviceStatus.None
            "0" -> GHDeviceStatus.UnActivation
            "1" -> GHDeviceStatus.Offline
            "2" -> GHDeviceStatus.Online
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.decodeGHDeviceStatusPkg(s: String?): GHDeviceStatusPkg? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceStatusPkg(
                    getString(json, "address"),
                    json.let {
                        var ret: GHDeviceStatus? = null
                        if (it.has("status") && !it.isNull("status")) {
                            // Codes outside "-1".."2" leave status null while the address is still
                            // kept.
                            ret = decodeGHDeviceStatus(it.getString("status"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Maps the numeric device type code to GHDeviceType. The text is parsed as an Int first, so "5"
 * and "05" both give TempHumiSensor. The codes are not contiguous: values with no branch, such as
 * 31, 50 or 57, give null.
 */
fun JsonUtil.Companion.decodeGHDeviceType(s: String?): GHDeviceType? {
    return try {
        // Null input skips toInt and falls to else. Text that is not a whole number, such as "abc"
        // or " 5", throws NumberFormatException, which is caught and gives null without a stack
        // trace.
        when (s?.toInt()) {
            1 -> GHDeviceType.Light
            2 -> GHDeviceType.TempLight
            3 -> GHDeviceType.Air
            4 -> GHDeviceType.IRPanel
            5 -> GHDeviceType.TempHumiSensor
            6 -> GHDeviceType.Curtain
            7 -> GHDeviceType.TV
            8 -> GHDeviceType.AirSensor
            9 -> GHDeviceType.Fan
            10 -> GHDeviceType.FreshAir
            11 -> GHDeviceType.FloorHeat
            12 -> GHDeviceType.AirSensorZ514
            13 -> GHDeviceType.AirSensorZ514_01
            14 -> GHDeviceType.AirSensorZ514_02
            15 -> GHDeviceType.AirSensorZ514_03
            16 -> GHDeviceType.AirSensorZ514_04
            17 -> GHDeviceType.IRBodySensor
            18 -> GHDeviceType.DoorSensor
            19 -> GHDeviceType.FuelGasSensor
            20 -> GHDeviceType.WaterSensor
            21 -> GHDeviceType.SmokeSensor
            22 -> GHDeviceType.PanelSensor
            23 -> GHDeviceType.NormalDISensor
            24 -> GHDeviceType.AcoustoOpticSensor
            25 -> GHDeviceType.SmartSocket
            26 -> GHDeviceType.SmartDoorLock
            27 -> GHDeviceType.EmergencyButton
            28 -> GHDeviceType.Camera
            29 -> GHDeviceType.FreshAir_Switch_Mode
            30 -> GHDeviceType.Curtain_Switch
            32 -> GHDeviceType.Ac
            33 -> GHDeviceType.Curtain_Double
            34 -> GHDeviceType.Curtain_Double_Switch
            44 -> GHDeviceType.STB
            45 -> GHDeviceType.Box
            46 -> GHDeviceType.DVD
            47 -> GHDeviceType.SLR
            48 -> GHDeviceType.WaterHeater
            49 -> GHDeviceType.AirPurifier
            51 -> GHDeviceType.ColorTempLight
            55 -> GHDeviceType.HumanSensor
            56 -> GHDeviceType.Air_V2
            67 -> GHDeviceType.Light_V3
            68 -> GHDeviceType.Air_V3
            69 -> GHDeviceType.Power_Amplifier
            70 -> GHDeviceType.Projector
            71 -> GHDeviceType.TV_V3
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.decodeGHDeviceZone(s: String?): GHDeviceZone? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHDeviceZone(
                    getString(json, "id"),
                    getString(json, "name")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetBrandListP(s: String?): GHGetBrandListP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetBrandListP(
                    json.let {
                        var ret: GHRcsDeviceTypeId? = null
                        if (it.has("deviceTypeId") && !it.isNull("deviceTypeId")) {
                            // An absent or null deviceTypeId leaves the only field null, so the
                            // result is a non-null GHGetBrandListP with nothing set.
                            ret = decodeGHRcsDeviceTypeId(it.getString("deviceTypeId"))
                        }
                        ret
                    }
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceListP(s: String?): GHGetDeviceListP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceListP(
                    getString(json, "zoneId"),
                    json.let {
                        var ret: GHBoolEnum? = null
                        if (it.has("isOften") && !it.isNull("isOften")) {
                            // isOften goes through decodeGHBoolEnum. An absent or null key leaves
                            // it null while page and size are still read.
                            ret = decodeGHBoolEnum(it.getString("isOften"))
                        }
                        ret
                    },
                    getInt(json, "page"),
                    getInt(json, "size")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDevicePropertiesP(s: String?): GHGetDevicePropertiesP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDevicePropertiesP(
                    getString(json, "productKey")
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDevicePropertiesQ(s: String?): GHGetDevicePropertiesQ? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDevicePropertiesQ(json.let {
                    // A missing "properties" array gives null. An item that fails to parse is left
                    // out, but an item with an unknown type or accessMode is kept with that field
                    // null.
                    var ret: Array<GHDevicePropertyItem>? = null
                    try {
                        val list = ArrayList<GHDevicePropertyItem>()
                        json.getJSONArray("properties").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDevicePropertyItem(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceRealPropertiesValP(s: String?): GHGetDeviceRealPropertiesValP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceRealPropertiesValP(json.let {
                    // A missing "properties" array gives null, and entries that
                    // decodeGHDeviceProperty rejects are skipped.
                    var ret: Array<GHDeviceProperty>? = null
                    try {
                        val list = ArrayList<GHDeviceProperty>()
                        json.getJSONArray("properties").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceProperty(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceRealPropertiesValQ(s: String?): GHGetDeviceRealPropertiesValQ? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceRealPropertiesValQ(json.let {
                    var ret: Array<GHDeviceProperty>? = null
                    try {
                        val list = ArrayList<GHDeviceProperty>()
                        // Here "deviceProperty" is read as an array of properties. In
                        // decodeGHDevice the same key is read as a single object.
                        json.getJSONArray("deviceProperty").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceProperty(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceStatusBySassP(s: String?): GHGetDeviceStatusBySassP? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceStatusBySassP(json.let {
                    // A missing "address" array gives null, which is distinct from an empty Array.
                    var ret: Array<String>? = null
                    try {
                        val list = ArrayList<String>()
                        json.getJSONArray("address").apply {
                            for (i in 0 until length()) {
                                // Each element is kept in its text form, so nothing is dropped
                                // here. A number stays as its digits, and a JSON null element
                                // becomes the text "null".
                                val item = this[i].toString()
                                list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.decodeGHGetDeviceStatusBySassQ(s: String?): GHGetDeviceStatusBySassQ? {
    return try {
        if (StringUtils.isEmpty(s)) {
            null
        } else {
            JSONObject(s).let { json ->
                GHGetDeviceStatusBySassQ(json.let {
                    // A missing "deviceStatus" array gives null. Entries that fail to decode are
                    // skipped, but an entry with an unknown status is kept with status null.
                    var ret: Array<GHDeviceStatusPkg>? = null
                    try {
                        val list = ArrayList<GHDeviceStatusPkg>()
                        json.getJSONArray("deviceStatus").apply {
                            for (i in 0 until length()) {
                                val item = decodeGHDeviceStatusPkg(this[i].toString())
                                if (item != null) list.add(item)
                            }
                        }
                        ret = list.toTypedArray()
                    } catch (e: Exception) {
                    }
                    ret
                })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
