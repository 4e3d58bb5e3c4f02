/*
 * Fetches the access-log list from the Saas service and converts access-log objects to and from
 * JSON. getAccessLogList packs its arguments into a GHGetAccessLogListP. _getAccessLogList then
 * encodes that object and issues a GET to /access/logs through the shared WebApi instance. The
 * response parser decodes each array element with decodeGHAccessLog. Encoders throw on a null
 * object, and decoders return null on empty or unparsable input.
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

/**
 * The query parameters reach request as the string form of the encoded JSON, and the lambda turns
 * the raw response text into an access-log array.
 */
internal fun WebApi.Companion._getAccessLogList(p: GHGetAccessLogListP) : Observable<Pair<Array<GHAccessLog>, GHSaasListResult>> =
            this.getInstance()
                .request(ServiceType.Saas, HttpMethod.GET,null,
                    "/access/logs", JsonUtil.encodeGHGetAccessLogListP(p).toString(), { resultJson -> try{

            JSONArray(resultJson).let {
                arrayListOf<GHAccessLog>().also { list ->
                    for (i in 0..(it.length() - 1)) {
                        // Each element is serialized back to text and decoded; decode returns null
                        // for a bad element, which let skips, so an array of three with one
                        // malformed element yields two logs.
                        JsonUtil.decodeGHAccessLog(it.get(i).toString())?.let { item ->
                            list.add(item)
                        }
                    }
                }.toTypedArray()
            }
            }catch (e: java.lang.Exception) {
            // Any parse failure, such as a response that is not a JSON array, is printed to stderr
            // and becomes an empty array, so a malformed response looks the same as an empty list.
            e.printStackTrace()
                arrayOf<GHAccessLog>()
        } }, true)

/**
 * Fields left null are left out rather than written as JSON null, so the output holds only keys
 * that have values.
 */
fun JsonUtil.Companion.encodeGHAccessLog(obj: GHAccessLog?) : JSONObject {

    if (obj == null) throw NullPointerException("GHAccessLog is null")
    return JSONObject().also { json ->
        obj.id?.let { json.put("id", it) }
        obj.construction?.let { json.put("construction", it) }
        obj.deviceName?.let { json.put("deviceName", it) }
        obj.type?.let { json.put("type", it) }
        obj.typeName?.let { json.put("typeName", it) }
        obj.thumbUrl?.let { json.put("thumbUrl", it) }
        obj.time?.let { json.put("time", it) }
        obj.sourceInfo?.let { json.put("sourceInfo", it) }
    }
}

/**
 * Example: with only page = 1 and size = 20 set, the result is {"page":1,"size":20}; with every
 * field null, it is {}.
 */
fun JsonUtil.Companion.encodeGHGetAccessLogListP(obj: GHGetAccessLogListP?) : JSONObject {

    if (obj == null) throw NullPointerException("GHGetAccessLogListP is null")
    return JSONObject().also { json ->
        obj.isLegal?.let { json.put("isLegal", it) }
        obj.startTime?.let { json.put("startTime", it) }
        obj.endTime?.let { json.put("endTime", it) }
        obj.page?.let { json.put("page", it) }
        obj.size?.let { json.put("size", it) }
        obj.sort?.let { json.put("sort", it) }
        obj.order?.let { json.put("order", it) }
    }
}

/**
 * Returns null when StringUtils.isEmpty reports the input empty, or when parsing throws;
 * JSONObject throws on text that is not an object, and the catch keeps that from escaping.
 */
fun JsonUtil.Companion.decodeGHAccessLog(json: String?) : GHAccessLog? {
    var ret : GHAccessLog? = null
    try {
        if (!StringUtils.isEmpty(json)) {
            JSONObject(json).also {
                // The arguments are positional, so their order must follow GHAccessLog's
                // constructor parameter order; type is read as Int and time as Long.
                ret = GHAccessLog(
                JsonUtil.getString(it, "id"),

                JsonUtil.getString(it, "construction"),

                JsonUtil.getString(it, "deviceName"),

                JsonUtil.getInt(it, "type"),

                JsonUtil.getString(it, "typeName"),

                JsonUtil.getString(it, "thumbUrl"),

                JsonUtil.getLong(it, "time"),

                JsonUtil.getString(it, "sourceInfo")

            )
        }
        }
    }catch (e: Exception) {
        e.printStackTrace()
    }
    return ret
}

/**
 * Mirrors decodeGHAccessLog: it gives null for empty or unparsable input, and its positional order
 * matches the one getAccessLogList uses to build the object.
 */
fun JsonUtil.Companion.decodeGHGetAccessLogListP(json: String?) : GHGetAccessLogListP? {
    var ret : GHGetAccessLogListP? = null
    try {
        if (!StringUtils.isEmpty(json)) {
            JSONObject(json).also {
                ret = GHGetAccessLogListP(
                JsonUtil.getBoolean(it, "isLegal"),

                JsonUtil.getLong(it, "startTime"),

                JsonUtil.getLong(it, "endTime"),

                JsonUtil.getInt(it, "page"),

                JsonUtil.getInt(it, "size"),

                JsonUtil.getString(it, "sort"),

                JsonUtil.getString(it, "order")

            )
        }
        }
    }catch (e: Exception) {
        e.printStackTrace()
    }
    return ret
}

/**
 * 获取出入记录
 *
 * @param isLegal 合法性
 * @param startTime 开始时间
 * @param endTime 结束时间
 * @param page 页号
 * @param size 每页大小
 */
fun WebApi.Companion.getAccessLogList(
isLegal: Boolean? = null,
     startTime: Long? = null,
     endTime: Long? = null,
     page: Int? = null,
     size: Int? = null,
     sort: String? = null,
     order: String? = null,)
 : Observable<Pair<Array<GHAccessLog>, GHSaasListResult>>
 = GHGetAccessLogListP(isLegal,startTime,endTime,page,size,sort,order).let {
// When called with no arguments every field is null, so the request carries {} as its parameter
// string.
this._getAccessLogList(it)
            }
