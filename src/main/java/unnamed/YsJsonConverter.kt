/*
 * Converts YS device models to and from org.json objects through extension functions on JsonUtil's
 * companion. The parsers take a raw string and return null for empty input or for any exception,
 * whose stack trace they print. The serializers throw NullPointerException on a null model and
 * leave out every null field. Boolean-like flags are read with decodeGHBoolEnum and written with
 * encodeGHBoolEnum. The flip mode is written as an integer code.
 */
package unnamed

import cn.obtelio.greenhomelib.gen.decodeGHBoolEnum
import cn.obtelio.greenhomelib.gen.encodeGHBoolEnum
import cn.obtelio.greenhomelib.model.YSDeviceEncrypt
import cn.obtelio.greenhomelib.model.YSDeviceExtraCapacity
import cn.obtelio.greenhomelib.model.YSDeviceMobile
import cn.obtelio.greenhomelib.model.YSDeviceScene
import cn.obtelio.greenhomelib.model.YSHttpResponse
import cn.obtelio.greenhomelib.model.YSPtzMirror
import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONObject

// ── Encrypt ─────────────────────────────────────────────────────

/**
 * 序列化 YSDeviceEncrypt 为 JSONObject，null 字段跳过。
 */
fun JsonUtil.Companion.encryptToJson(encrypt: YSDeviceEncrypt?): JSONObject {
    // The explicit NPE names the model type. Fields below are added only when non-null, so a model
    // with every field null serializes to an empty object.
    if (encrypt == null) throw NullPointerException("YSDeviceEncrypt is null")
    val json = JSONObject()
    encrypt.accessToken?.let { json.put("accessToken", it) }
    encrypt.deviceSerial?.let { json.put("deviceSerial", it) }
    encrypt.validateCode?.let { json.put("validateCode", it) }
    return json
}

// ── YSDeviceMobile ──────────────────────────────────────────────

/**
 * 解析 YSDeviceMobile，失败时返回 null。
 */
fun JsonUtil.Companion.parseDeviceMobile(string: String?): YSDeviceMobile? {
    return try {
        // This return leaves the whole function from inside the try, so empty input gives null
        // without reaching the catch or printing anything.
        if (StringUtils.isEmpty(string)) return null
        val json = JSONObject(string)
        val accessToken = JsonUtil.getStringOrNull(json, "accessToken")
        val deviceSerial = JsonUtil.getStringOrNull(json, "deviceSerial")
        val channelNo = JsonUtil.getIntOrNull(json, "channelNo")
        // The enable value is read only when the key exists and is not JSON null; otherwise
        // decodeGHBoolEnum receives null.
        val enable = decodeGHBoolEnum(if (json.has("enable") && !json.isNull("enable")) json.getString("enable") else null)
        YSDeviceMobile(accessToken, deviceSerial, channelNo, enable)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

// ── YSDeviceScene ───────────────────────────────────────────────

/**
 * 解析 YSDeviceScene，失败时返回 null。
 */
fun JsonUtil.Companion.parseDeviceScene(string: String?): YSDeviceScene? {
    return try {
        if (StringUtils.isEmpty(string)) return null
        val json = JSONObject(string)
        val accessToken = JsonUtil.getStringOrNull(json, "accessToken")
        val deviceSerial = JsonUtil.getStringOrNull(json, "deviceSerial")
        val channelNo = JsonUtil.getIntOrNull(json, "channelNo")
        // The same field set and presence check as parseDeviceMobile, so one JSON shape parses
        // into either model.
        val enable = decodeGHBoolEnum(if (json.has("enable") && !json.isNull("enable")) json.getString("enable") else null)
        YSDeviceScene(accessToken, deviceSerial, channelNo, enable)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

// ── YSHttpResponse ──────────────────────────────────────────────

/**
 * 解析 YSHttpResponse，失败时返回 null。
 */
fun JsonUtil.Companion.parseHttpResponse(string: String?): YSHttpResponse? {
    return try {
        if (StringUtils.isEmpty(string)) return null
        val json = JSONObject(string)
        // All three fields go through getStringOrNull, so code is handled as text here rather than
        // as an Int.
        val data = JsonUtil.getStringOrNull(json, "data")
        val code = JsonUtil.getStringOrNull(json, "code")
        val msg = JsonUtil.getStringOrNull(json, "msg")
        YSHttpResponse(data, code, msg)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


// ── Scene ───────────────────────────────────────────────────────

/**
 * 序列化 YSDeviceScene 为 JSONObject。
 * 手动构建 JSONObject，null 字段跳过。
 */
fun JsonUtil.Companion.sceneToJson(scene: YSDeviceScene?): JSONObject {
    if (scene == null) throw NullPointerException("YSDeviceScene is null")
    val json = JSONObject()
    scene.accessToken?.let { json.put("accessToken", it) }
    scene.deviceSerial?.let { json.put("deviceSerial", it) }
    // channelNo passes through toInt(), so the JSON carries an integer whatever numeric type the
    // model holds.
    scene.channelNo?.let { json.put("channelNo", it.toInt()) }
    // The flag is encoded with encodeGHBoolEnum, to pair with the decodeGHBoolEnum call in
    // parseDeviceScene.
    scene.enable?.let { json.put("enable", encodeGHBoolEnum(it)) }
    return json
}

// ── Mobile ──────────────────────────────────────────────────────

/**
 * 序列化 YSDeviceMobile 为 JSONObject。
 */
fun JsonUtil.Companion.mobileToJson(mobile: YSDeviceMobile?): JSONObject {
    if (mobile == null) throw NullPointerException("YSDeviceMobile is null")
    val json = JSONObject()
    mobile.accessToken?.let { json.put("accessToken", it) }
    mobile.deviceSerial?.let { json.put("deviceSerial", it) }
    // These are the same keys and conversions as sceneToJson, so the mobile and scene payloads
    // share one layout.
    mobile.channelNo?.let { json.put("channelNo", it.toInt()) }
    mobile.enable?.let { json.put("enable", encodeGHBoolEnum(it)) }
    return json
}

// ── Extra Capacity ──────────────────────────────────────────────

/**
 * 解析 YSDeviceExtraCapacity（仅含 ptz_close_scene 字段）。
 * 仅提取 ptz_close_scene，其他字段忽略。
 */
fun JsonUtil.Companion.parseExtraCapacity(string: String?): YSDeviceExtraCapacity? {
    return try {
        if (StringUtils.isEmpty(string)) return null
        val json = JSONObject(string)
        // ptz_close_scene is the only key read; when it is absent or JSON null, the model gets
        // whatever decodeGHBoolEnum returns for null.
        val ptzCloseScene =
            decodeGHBoolEnum(if (json.has("ptz_close_scene") && !json.isNull("ptz_close_scene")) json.getString("ptz_close_scene") else null)
        YSDeviceExtraCapacity(ptzCloseScene)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

// ── Mirror ──────────────────────────────────────────────────────

/**
 * 序列化 FlipMode 为命令码。
 * UpDown=0, LeftRight=1, Center=2。
 */
fun JsonUtil.Companion.commandToCode(flipMode: FlipMode?): Int? {
    // For example, LeftRight maps to 1. A null mode, or any mode not listed, maps to null.
    return when (flipMode) {
        FlipMode.UpDown -> 0
        FlipMode.LeftRight -> 1
        FlipMode.Center -> 2
        else -> null
    }
}

fun JsonUtil.Companion.mirrorToJson(mirror: YSPtzMirror?): JSONObject {
    if (mirror == null) throw NullPointerException("YSPtzMirror is null")
    val json = JSONObject()
    mirror.accessToken?.let { json.put("accessToken", it) }
    mirror.deviceSerial?.let { json.put("deviceSerial", it) }
    mirror.channelNo?.let { json.put("channelNo", it.toInt()) }
    // commandToCode may return null, and org.json's put with a null value removes the key, so an
    // unmapped command leaves no "command" entry.
    mirror.command?.let { json.put("command", commandToCode(it)) }
    return json
}
