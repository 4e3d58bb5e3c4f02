/*
 * Registers the device for push with the Saas service and converts push-related models between
 * JSON and Kotlin objects. bindPush gathers its optional device fields into a GHBindPushP, and
 * encodeGHBindPushP serialises it as the parameter of a POST to /push/bind; the returned
 * Observable carries no data. The other decoders and encoders map GHCallDetail, GHOtherId,
 * GHPlayload and GHThirdPushPkg field by field. GHOs and GHPlayloadType travel as integer codes
 * whose decode and encode tables must stay identical. Decoders answer empty or bad input with
 * null; encoders throw on a null argument and omit null fields.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

fun WebApi.Companion._bindPush(p: GHBindPushP?): Observable<Unit> {
    return WebApi.getInstance().requestUnit(
        ServiceType.Saas,
        HttpMethod.POST,
        path = "/push/bind",
        param = JsonUtil.encodeGHBindPushP(p).toString()
    )
}
/**
 * Every argument defaults to null and null fields are left out of the JSON, so
 * bindPush(aliDeviceId = "abc") sends only the aliDeviceId key.
 */
fun WebApi.Companion.bindPush(aliDeviceId: String? = null, brand: String? = null, os: GHOs? = null, sysVersion: String? = null, androidSys: Int? = null): Observable<Unit> {
    val p = GHBindPushP(aliDeviceId, brand, os, sysVersion, androidSys)
    return WebApi._bindPush(p)
}
fun JsonUtil.Companion.decodeGHBindPushP(json: String?): GHBindPushP? {
    try {
        if(StringUtils.isEmpty(json)) {
            return null;
        }
        val jsonObj = JSONObject(json)
        val aliDeviceId = getString(jsonObj, "aliDeviceId")
        val brand = getString(jsonObj, "brand")
        // os is read as text and mapped through decodeGHOs, so "os":1 becomes IOS; a missing or
        // null os leaves os null instead of rejecting the object.
        val os = decodeGHOs(if(jsonObj.has("os") && !jsonObj.isNull("os")) jsonObj.getString("os") else null)
        val sysVersion = getString(jsonObj, "sysVersion")
        // androidSys is the one plain integer field here and goes through the getInt helper rather
        // than a code table.
        val androidSys = getInt(jsonObj, "androidSys")
        return GHBindPushP(
            aliDeviceId = aliDeviceId,
            brand = brand,
            os = os,
            sysVersion = sysVersion,
            androidSys = androidSys
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}
/**
 * Only thumbUrl is read; any other keys in the JSON are ignored.
 */
fun JsonUtil.Companion.decodeGHCallDetail(json: String?): GHCallDetail? {
    try {
        if(StringUtils.isEmpty(json)) {
            return null;
        }
        val jsonObj = JSONObject(json)
        val thumbUrl = getString(jsonObj, "thumbUrl")
        return GHCallDetail(
            thumbUrl = thumbUrl
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}
fun JsonUtil.Companion.decodeGHOs(json: String?): GHOs? {
    return when(json) {
        null -> return null
        else -> try {
            // Codes start at 0, so "0" is a valid value meaning Android; non-numeric text makes
            // parseInt throw and returns null, as does any integer outside 0 to 2.
            val tempId = Integer.parseInt(json)
            when(tempId){
                0 -> GHOs.Android
                1 -> GHOs.IOS
                2 -> GHOs.Web
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
fun JsonUtil.Companion.decodeGHOtherId(json: String?): GHOtherId? {
    try {
        if(StringUtils.isEmpty(json)) {
            return null;
        }
        val jsonObj = JSONObject(json)
        val id = getString(jsonObj, "id")
        return GHOtherId(
            id = id
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}
fun JsonUtil.Companion.decodeGHPlayload(json: String?): GHPlayload? {
    try {
        if(StringUtils.isEmpty(json)) {
            return null;
        }
        val jsonObj = JSONObject(json)
        // The JSON keys differ from the property names: msgType fills type, msgDetail fills detail
        // and msgTime fills time, and encodeGHPlayload writes back under the same keys.
        val type = decodeGHPlayloadType(if(jsonObj.has("msgType") && !jsonObj.isNull("msgType")) jsonObj.getString("msgType") else null)
        // detail is kept as whatever getObject returns; nothing here decodes it into a specific
        // model, whatever type says.
        val detail = getObject(jsonObj, "msgDetail")
        val time = getLong(jsonObj, "msgTime")
        return GHPlayload(
            type = type,
            detail = detail,
            time = time
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}
fun JsonUtil.Companion.decodeGHPlayloadType(json: String?): GHPlayloadType? {
    return when(json) {
        null -> return null
        else -> try {
            // For example "302" gives FaceKeySuccess and "9001" gives ThirdPush, while an unlisted
            // code such as "100" or non-numeric text gives null, so an unknown push decodes with a
            // null type rather than failing.
            val tempId = Integer.parseInt(json)
            when(tempId){
                101 -> GHPlayloadType.RepairOrder
                102 -> GHPlayloadType.Complaints
                103 -> GHPlayloadType.Consulting
                104 -> GHPlayloadType.Praise
                201 -> GHPlayloadType.Announcement
                301 -> GHPlayloadType.DeviceCall
                302 -> GHPlayloadType.FaceKeySuccess
                401 -> GHPlayloadType.NewWork
                402 -> GHPlayloadType.WorkStart
                501 -> GHPlayloadType.InvitationSuccess
                502 -> GHPlayloadType.BeInvitation
                503 -> GHPlayloadType.TenantsOverdue
                504 -> GHPlayloadType.TenantsRemoved
                505 -> GHPlayloadType.TenantsUnable
                506 -> GHPlayloadType.TenantsAble
                601 -> GHPlayloadType.Visitor
                701 -> GHPlayloadType.AutoScenePush
                801 -> GHPlayloadType.AuthApartmentSuccess
                9001 -> GHPlayloadType.ThirdPush
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
/**
 * Reads three string fields; empty input returns null, and malformed JSON is caught and also
 * returns null.
 */
fun JsonUtil.Companion.decodeGHThirdPushPkg(json: String?): GHThirdPushPkg? {
    try {
        if(StringUtils.isEmpty(json)) {
            return null;
        }
        val jsonObj = JSONObject(json)
        val link = getString(jsonObj, "link")
        val communityId = getString(jsonObj, "communityId")
        val apartmentId = getString(jsonObj, "apartmentId")
        return GHThirdPushPkg(
            link = link,
            communityId = communityId,
            apartmentId = apartmentId
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}
fun JsonUtil.Companion.encodeGHBindPushP(p: GHBindPushP?): JSONObject {
    // _bindPush passes its argument straight here, so calling it with null throws; bindPush always
    // builds a non-null GHBindPushP first.
    if(p == null) throw NullPointerException("GHBindPushP is null")
    val jsonObj = JSONObject()
    run {
        val aliDeviceId = p.aliDeviceId
        if(aliDeviceId != null) jsonObj.put("aliDeviceId", aliDeviceId)
    }
    run {
        val brand = p.brand
        if(brand != null) jsonObj.put("brand", brand)
    }
    run {
        val os = p.os
        // os goes out as its integer code, e.g. IOS as 1, which is what decodeGHOs expects.
        if(os != null) jsonObj.put("os",encodeGHOs(os))
    }
    run {
        val sysVersion = p.sysVersion
        if(sysVersion != null) jsonObj.put("sysVersion", sysVersion)
    }
    run {
        val androidSys = p.androidSys
        if(androidSys != null) jsonObj.put("androidSys", androidSys)
    }
    return jsonObj
}
fun JsonUtil.Companion.encodeGHCallDetail(detail: GHCallDetail?): JSONObject {
    if(detail == null) throw NullPointerException("GHCallDetail is null")
    val jsonObj = JSONObject()
    run {
        val thumbUrl = detail.thumbUrl
        if(thumbUrl != null) jsonObj.put("thumbUrl", thumbUrl)
    }
    return jsonObj
}
/**
 * Reverse of decodeGHOs; a null argument gives null.
 */
fun JsonUtil.Companion.encodeGHOs(os: GHOs?): Int? {
    return when(os) {
        GHOs.Android -> 0
        GHOs.IOS -> 1
        GHOs.Web -> 2
        else -> null
    }
}
fun JsonUtil.Companion.encodeGHOtherId(id: GHOtherId?): JSONObject {
    if(id == null) throw NullPointerException("GHOtherId is null")
    val jsonObj = JSONObject()
    run {
        // The local id shadows the parameter, so id.id reads the field of the GHOtherId argument,
        // and the key is omitted when that field is null.
        val id = id.id
        if(id != null) jsonObj.put("id", id)
    }
    return jsonObj
}
fun JsonUtil.Companion.encodeGHPlayload(playload: GHPlayload?): JSONObject {
    if(playload == null) throw NullPointerException("GHPlayload is null")
    val jsonObj = JSONObject()
    run {
        val type = playload.type
        // The enum goes out under msgType as its integer code, e.g. DeviceCall as 301, which
        // decodeGHPlayloadType maps back.
        if(type != null) jsonObj.put("msgType",encodeGHPlayloadType(type))
    }
    run {
        val detail = playload.detail
        if(detail != null) jsonObj.put("msgDetail", detail)
    }
    run {
        val time = playload.time
        if(time != null) jsonObj.put("msgTime", time)
    }
    return jsonObj
}
/**
 * Must mirror decodeGHPlayloadType entry for entry; a GHPlayloadType that is encoded here without
 * a matching decode case comes back as null after a round trip.
 */
fun JsonUtil.Companion.encodeGHPlayloadType(type: GHPlayloadType?): Int? {
    return when(type) {
        GHPlayloadType.RepairOrder -> 101
        GHPlayloadType.Complaints -> 102
        GHPlayloadType.Consulting -> 103
        GHPlayloadType.Praise -> 104
        GHPlayloadType.Announcement -> 201
        GHPlayloadType.DeviceCall -> 301
        GHPlayloadType.FaceKeySuccess -> 302
        GHPlayloadType.NewWork -> 401
        GHPlayloadType.WorkStart -> 402
        GHPlayloadType.InvitationSuccess -> 501
        GHPlayloadType.BeInvitation -> 502
        GHPlayloadType.TenantsOverdue -> 503
        GHPlayloadType.TenantsRemoved -> 504
        GHPlayloadType.TenantsUnable -> 505
        GHPlayloadType.TenantsAble -> 506
        GHPlayloadType.Visitor -> 601
        GHPlayloadType.AutoScenePush -> 701
        GHPlayloadType.AuthApartmentSuccess -> 801
        GHPlayloadType.ThirdPush -> 9001
        else -> null
    }
}
/**
 * Writes only the non-null fields among link, communityId and apartmentId, so a package whose
 * fields are all null encodes as {}.
 */
fun JsonUtil.Companion.encodeGHThirdPushPkg(pkg: GHThirdPushPkg?): JSONObject {
    if(pkg == null) throw NullPointerException("GHThirdPushPkg is null")
    val jsonObj = JSONObject()
    run {
        val link = pkg.link
        if(link != null) jsonObj.put("link", link)
    }
    run {
        val communityId = pkg.communityId
        if(communityId != null) jsonObj.put("communityId", communityId)
    }
    run {
        val apartmentId = pkg.apartmentId
        if(apartmentId != null) jsonObj.put("apartmentId", apartmentId)
    }
    return jsonObj
}
