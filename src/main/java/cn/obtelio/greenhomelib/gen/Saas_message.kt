/*
 * Fetches a paged list of messages from the Saas service and converts messages between JSON and
 * GHMessage objects. getMsgList packs its optional arguments into a GHSaasListRequest. _getMsgList
 * encodes that request as the parameter of a GET on /messages, and the parser decodes each element
 * of the returned JSON array through decodeGHMessage. The type field travels as an integer code,
 * so decodeGHMessageType and encodeGHMessageType must keep the same pairing (1 Notify, 2 Remind)
 * for a message to survive a round trip.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.utils.JsonUtil
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.HttpMethod
import unnamed.ServiceType
import unnamed.StringUtils

fun WebApi.Companion._getMsgList(p: GHSaasListRequest?): Observable<Pair<Array<GHMessage>, GHSaasListResult>> {
    return WebApi.getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        path = "/messages",
        param = JsonUtil.encodeGHSaasListRequest(p).toString(),
        // Entries that fail to decode are skipped; an unparsable array yields an empty result
        parser = process@{ string ->
            try {
                val arr = JSONArray(string)
                (0 until arr.length()).map {
                    // Each element is turned back into JSON text so it can go through the
                    // string-based decodeGHMessage; an element such as {"id":"7","type":1} becomes
                    // its text and then a GHMessage.
                    arr.get(it).toString()
                }.mapNotNull {
                    JsonUtil.decodeGHMessage(it)
                }.toTypedArray()
            }catch (e: Exception) {
                e.printStackTrace()
                return@process emptyArray()
            }
        },
        isList = true
    )
}
/**
 * Every argument defaults to null, so getMsgList() with no arguments builds a GHSaasListRequest
 * whose four fields are all null.
 */
fun WebApi.Companion.getMsgList(page: Int? = null, pageSize: Int? = null, keyword: String? = null, sort: String? = null): Observable<Pair<Array<GHMessage>, GHSaasListResult>> {
    val p = GHSaasListRequest(page, pageSize, keyword, sort)
    return WebApi._getMsgList(p)
}
fun JsonUtil.Companion.decodeGHMessage(json: String?): GHMessage? {
    try {
        if(StringUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes the JSONObject constructor throw, and the catch below turns that
        // into a null message, which the list parser then drops.
        val jsonObj = JSONObject(json)
        val id = getString(jsonObj, "id")
        val content = getString(jsonObj, "content")
        val payload = getString(jsonObj, "payload")
        val title = getString(jsonObj, "title")
        val createtime = getString(jsonObj, "createtime")
        // org.json's getString converts numbers to text, so "type":2 and "type":"2" both become
        // "2" and then Remind; a missing or null type leaves type null instead of failing the
        // whole message.
        val type = decodeGHMessageType(if(jsonObj.has("type") && !jsonObj.isNull("type")) jsonObj.getString("type") else null)
        return GHMessage(
            id = id,
            content = content,
            payload = payload,
            title = title,
            createtime = createtime,
            type = type
        )
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}
fun JsonUtil.Companion.decodeGHMessageType(json: String?): GHMessageType? {
    return when(json) {
        null -> return null
        else -> try {
            // A non-integer code such as "x" makes parseInt throw and yields null, and so does any
            // integer other than 1 or 2.
            val tempId = Integer.parseInt(json)
            when(tempId){
                1 -> GHMessageType.Notify
                2 -> GHMessageType.Remind
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
fun JsonUtil.Companion.encodeGHMessage(message: GHMessage?): JSONObject {
    // Unlike the decoders, which return null, the encoders throw when given a null argument.
    if(message == null) throw NullPointerException("GHMessage is null")
    val jsonObj = JSONObject()
    run {
        val id = message.id
        if(id != null) jsonObj.put("id", id)
    }
    run {
        val content = message.content
        if(content != null) jsonObj.put("content", content)
    }
    run {
        val payload = message.payload
        if(payload != null) jsonObj.put("payload", payload)
    }
    run {
        val title = message.title
        if(title != null) jsonObj.put("title", title)
    }
    run {
        val createtime = message.createtime
        if(createtime != null) jsonObj.put("createtime", createtime)
    }
    run {
        val type = message.type
        // The enum is written as its integer code, e.g. Notify as 1, which decodeGHMessageType
        // reads back as Notify; fields that are null are left out of the object.
        if(type != null) jsonObj.put("type",encodeGHMessageType(type))
    }
    return jsonObj
}
fun JsonUtil.Companion.encodeGHMessageType(type: GHMessageType?): Int? {
    return when(type) {
        GHMessageType.Notify -> 1
        GHMessageType.Remind -> 2
        else -> null
    }
}
