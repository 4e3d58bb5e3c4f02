/*
 * Converts QR-code JSON, and the integer codes of two enums, to and from Kotlin objects, and
 * fetches a QR code from the Saas service. The decoders catch every exception and return null.
 * encodeGHQRCode throws on a null argument. getQRCode passes the raw response string to
 * decodeGHQRCode.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

fun JsonUtil.Companion.decodeGHQRCode(value: String?): GHQRCode? {
    try {
        if (StringUtils.isEmpty(value)) {
            return null
        }
        val json = JSONObject(value)

        val content = JsonUtil.getString(json, "content")
        val obj = GHQRCode(content)
        return obj
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun JsonUtil.Companion.decodeGHQRCodeType(value: String?): GHQRCodeType? {
    return value?.let {
        try {
            // A non-numeric string such as "x" throws NumberFormatException, which is caught
            // below. A number outside 0..1, such as "5", falls to else and gives null.
            when (it.toInt()) {
                0 -> GHQRCodeType.Family
                1 -> GHQRCodeType.Visitor
                else -> null
            }
        } catch (e: Exception){
            null
        }
    }
}

fun JsonUtil.Companion.decodeGHQRStatus(value: String?): GHQRStatus? {
    return value?.let {
        try {
            // Only "0", "1" and "2" map to a status. Any other number gives null, and text that
            // does not parse as an Int is caught and gives null.
            when (it.toInt()) {
                0 -> GHQRStatus.Enable
                1 -> GHQRStatus.Unused
                2 -> GHQRStatus.Unable
                else -> null
            }
        } catch (e: Exception){
            null
        }
    }
}

fun JsonUtil.Companion.encodeGHQRCode(obj: GHQRCode?): JSONObject {
    val GHQRCode = obj ?: throw NullPointerException("GHQRCode is null")

    val json = JSONObject()

    // A null content is left out, so a GHQRCode with null content encodes to {}.
    GHQRCode.content?.let {
        json.put("content", it)
    }
    return json
}

/**
 * Inverse of decodeGHQRCodeType, so Visitor encodes to 1 and decodes back from "1".
 */
fun JsonUtil.Companion.encodeGHQRCodeType(type: GHQRCodeType?): Int? {
    return when (type) {
        GHQRCodeType.Family -> 0
        GHQRCodeType.Visitor -> 1
        else -> null
    }
}

fun JsonUtil.Companion.encodeGHQRStatus(status: GHQRStatus?): Int? {
    return when (status) {
        GHQRStatus.Enable -> 0
        GHQRStatus.Unused -> 1
        GHQRStatus.Unable -> 2
        else -> null
    }
}

/**
 * Plain GET with no body. The response string is decoded by decodeGHQRCode.
 */
fun WebApi.Companion.getQRCode(): Observable<GHQRCode> {
    return getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        null,
        "/access/qrcode",
        null,
        {
            return@request JsonUtil.decodeGHQRCode(it)
        },
    )
}
