/*
 * Exposes a GET of /access/wave as an Observable<GHWave>, and adds the JsonUtil codecs for GHWave
 * and for the GHWaveType and GHWaveStatus integer codes. The request goes through
 * getInstance().request with a parser that hands the response text to decodeGHWave. The decoders
 * turn empty, unknown or unparsable input into null instead of throwing, while encodeGHWave throws
 * on a null source.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

/**
 * Takes no parameters; the response body is decoded into one GHWave built from its audioUrl and
 * content strings.
 */
fun WebApi.Companion.getWave() : Observable<GHWave> {
    return getInstance().request(
        ServiceType.Saas /* service */,
        HttpMethod.GET /* method */,
        path = "/access/wave",
        parser = { JsonUtil.decodeGHWave(it) }
    )
}


//////////////////////////////////////////////////////
//
// Extern Encoder / Decoder
//
/////////////////////////////////////////////////////

fun JsonUtil.Companion.decodeGHWaveType(value: String?): GHWaveType? {
    return try {
        // The text is parsed to Int, so "1" gives Visitor; other numbers, null and non-numeric
        // text all end as null.
        when (value?.toInt()) {
            0 -> GHWaveType.Family
            1 -> GHWaveType.Visitor
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGHWaveType(src: GHWaveType?): Int? {
    return when (src) {
        GHWaveType.Family -> 0
        GHWaveType.Visitor -> 1
        else -> null
    }
}

fun JsonUtil.Companion.decodeGHWaveStatus(value: String?): GHWaveStatus? {
    return try {
        // Codes 0, 1 and 2 map to Enable, Unused and Unable; anything else, or text that cannot be
        // parsed, gives null.
        when (value?.toInt()) {
            0 -> GHWaveStatus.Enable
            1 -> GHWaveStatus.Unused
            2 -> GHWaveStatus.Unable
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeGHWaveStatus(src: GHWaveStatus?): Int? {
    return when (src) {
        GHWaveStatus.Enable -> 0
        GHWaveStatus.Unused -> 1
        GHWaveStatus.Unable -> 2
        else -> null
    }
}

//////////////////////////////////////////////////////
//
// Intern Encoder / Decoder
//
/////////////////////////////////////////////////////

fun JsonUtil.Companion.decodeGHWave(value: String?): GHWave? {
    return try {
        // Empty or null input returns null before any parsing.
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)
        val audioUrl = getString(json, "audioUrl")
        val content = getString(json, "content")
        GHWave(
            audioUrl,
            content
        )
    } catch (e: Exception) {
        // Any exception from parsing is logged and turned into a null result.
        e.printStackTrace()
        null
    }
}

fun JsonUtil.Companion.encodeGHWave(src: GHWave?): JSONObject {
    // A null source throws; null fields are left out of the object rather than written as JSON
    // null.
    val p = src ?: throw NullPointerException("GHWave is null")
    return JSONObject().also {
        p.audioUrl?.let { value ->
            it.put("audioUrl", value)
        }
        p.content?.let { value ->
            it.put("content", value)
        }
    }
}
