/*
 * Converts log upload data between JSON and Kotlin. The enums LogType, LogLevel and LogAppType map
 * to and from fixed integer codes, and LogUploadPkg maps to and from a JSONObject. Decoding a
 * package reads its plain strings through JsonUtil.readString and passes each enum field's raw
 * text to the matching decode function, so a missing, null or unknown code leaves that field null.
 * Encoding writes only non-null fields and uses the encode functions, whose codes mirror the
 * decode tables.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONObject
import unnamed.StringUtils

// region LogType 编解码

fun JsonUtil.Companion.decodeLogType(
    value: String?,
): LogType? {
    try {
        // A null input returns null here; text that is not an integer, like "abc", makes toInt
        // throw, and the catch below returns null.
        val n = value?.toInt() ?: return null
        if (n == 0) {
            return LogType.WebApi
        }
        if (n == 1) {
            return LogType.ThirdService
        }
        if (n == 2) {
            return LogType.DataBase
        }
        if (n == 3) {
            return LogType.Default
        }
        // Any number outside 0 to 3, such as 7, has no LogType and gives null.
        return null
    } catch (e: Exception) {
        return null
    }
}

fun JsonUtil.Companion.encodeLogType(
    value: LogType?,
): Int? {
    // These codes must match decodeLogType, so that DataBase encodes to 2 and decodes back to
    // DataBase.
    when (value) {
        LogType.WebApi -> {
            return 0
        }
        LogType.ThirdService -> {
            return 1
        }
        LogType.DataBase -> {
            return 2
        }
        LogType.Default -> {
            return 3
        }
        null -> {
            return null
        }
    }
}



// endregion


// region LogLevel 编解码

fun JsonUtil.Companion.decodeLogLevel(
    value: String?,
): LogLevel? {
    try {
        val n = value?.toInt() ?: return null
        // LogLevel codes start at 1, so "0" fails every check and returns null.
        if (n == 1) {
            return LogLevel.Error
        }
        if (n == 2) {
            return LogLevel.Debug
        }
        if (n == 3) {
            return LogLevel.Verbose
        }
        if (n == 4) {
            return LogLevel.Warn
        }
        if (n == 5) {
            return LogLevel.Info
        }
        return null
    } catch (e: Exception) {
        return null
    }
}

fun JsonUtil.Companion.encodeLogLevel(
    value: LogLevel?,
): Int? {
    when (value) {
        LogLevel.Error -> {
            return 1
        }
        LogLevel.Debug -> {
            return 2
        }
        LogLevel.Verbose -> {
            return 3
        }
        LogLevel.Warn -> {
            return 4
        }
        LogLevel.Info -> {
            return 5
        }
        null -> {
            return null
        }
    }
}



// endregion


// region LogAppType 编解码

fun JsonUtil.Companion.decodeLogAppType(
    value: String?,
): LogAppType? {
    try {
        val n = value?.toInt() ?: return null
        if (n == 0) {
            return LogAppType.ios
        }
        if (n == 1) {
            return LogAppType.android
        }
        // Only 0 and 1 are known; any other integer gives null.
        return null
    } catch (e: Exception) {
        return null
    }
}

fun JsonUtil.Companion.encodeLogAppType(
    value: LogAppType?,
): Int? {
    when (value) {
        LogAppType.ios -> {
            return 0
        }
        LogAppType.android -> {
            return 1
        }
        null -> {
            return null
        }
    }
}



// endregion


// region LogUploadPkg 编解码

fun JsonUtil.Companion.decodeLogUploadPkg(
    str: String?,
): LogUploadPkg? {
    try {
        // Null or empty text returns null before JSONObject is asked to parse it.
        if (StringUtils.isEmpty(str)) {
            return null
        }

        val obj = JSONObject(str)

        // An enum field's text is read only when its key exists and is not JSON null; otherwise
        // null is passed, and the decoders turn that into a null field.
        return LogUploadPkg(
            uid = JsonUtil.readString(obj, "uid"),
            appName = JsonUtil.readString(obj, "appName"),
            appVersion = JsonUtil.readString(obj, "appVersion"),
            logType = decodeLogType(if (obj.has("logType") && !obj.isNull("logType")) obj.getString("logType") else null),
            content = JsonUtil.readString(obj, "content"),
            level = decodeLogLevel(if (obj.has("level") && !obj.isNull("level")) obj.getString("level") else null),
            appType = decodeLogAppType(if (obj.has("appType") && !obj.isNull("appType")) obj.getString("appType") else null),
        )
    } catch (e: java.lang.Exception) {
        // Any parse or read failure is printed and turned into a null package rather than thrown.
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.encodeLogUploadPkg(
    pkg: LogUploadPkg?,
): JSONObject {
    // Unlike decoding, a null package is not mapped to null but throws.
    if (pkg == null) throw NullPointerException("LogUploadPkg is null")

    // Null fields are left out of the object instead of being written as JSON null, and enum
    // fields are stored as their integer codes.
    val obj = JSONObject()
    pkg.uid?.let { obj.put("uid", it) }
    pkg.appName?.let { obj.put("appName", it) }
    pkg.appVersion?.let { obj.put("appVersion", it) }
    pkg.logType?.let { obj.put("logType", JsonUtil.encodeLogType(it)) }
    pkg.content?.let { obj.put("content", it) }
    pkg.level?.let { obj.put("level", JsonUtil.encodeLogLevel(it)) }
    pkg.appType?.let { obj.put("appType", JsonUtil.encodeLogAppType(it)) }
    return obj
}

// endregion
