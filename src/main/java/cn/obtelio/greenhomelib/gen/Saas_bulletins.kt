/*
 * Decodes and encodes GHBulletin models and declares the two bulletin requests. getBulletinInfo
 * fetches one bulletin by id and decodes it with decodeGHBulletin. getBulletinList parses its
 * input as a JSON array and runs the same decoder on each element.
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

fun JsonUtil.Companion.decodeGHBulletin(s: String?): GHBulletin? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        val n1: String? = JsonUtil.getString(jsonObj,"id")
        val n2: String? = JsonUtil.getString(jsonObj,"code")
        val n3: String? = JsonUtil.getString(jsonObj,"title")
        val n4: String? = JsonUtil.getString(jsonObj,"content")
        // publishTime is the only numeric field and is read as Long.
        val n5: Long? = JsonUtil.getLong(jsonObj,"publishTime")
        val n6: String? = JsonUtil.getString(jsonObj,"brief")
        return GHBulletin(n1, n2, n3, n4, n5, n6)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHBulletin(model: GHBulletin?): JSONObject {
    if (model == null) throw NullPointerException("GHBulletin is null")
    val jsonObj = JSONObject() ;
    model.id?.let { jsonObj.put("id",it) }
    model.code?.let { jsonObj.put("code",it) }
    model.title?.let { jsonObj.put("title",it) }
    model.content?.let { jsonObj.put("content",it) }
    model.publishTime?.let { jsonObj.put("publishTime",it.toLong()) }
    model.brief?.let { jsonObj.put("brief",it) }
    return jsonObj ;
}
fun WebApi.Companion.getBulletinInfo(bulletinId: String): Observable<GHBulletin>{
    // The id is inserted into the path as it is, so "42" yields "/bulletin/42".
    val str: String = "/bulletin/%s".format(bulletinId)
    return WebApi.getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        path = str,
        parser = { subStr: String -> JsonUtil.decodeGHBulletin(subStr) }
    )
}
/**
 * This parser builds only the array half of the Pair; the GHSaasListResult half is not produced
 * here, and isList = true is passed to request along with it.
 */
fun WebApi.Companion.getBulletinList(): Observable<Pair<Array<GHBulletin>, GHSaasListResult>>{
    val str: String = "/bulletin"
    return WebApi.getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        path = str,
        parser = { subStr: String -> try {
            // Each element is turned back into text with toString and decoded again. An element
            // that is not an object, such as 5, gets null from decodeGHBulletin and is skipped. A
            // failure parsing the whole array yields an empty array instead of an error.
            val jsonArray = JSONArray(subStr)
            val arr = mutableListOf<GHBulletin>()
            for (i in 0 until jsonArray.length()) {
                JsonUtil.decodeGHBulletin( jsonArray.get(i).toString())?.let { arr.add(it) }
            }
            arr.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHBulletin>()
        }},
        isList = true
    )
}
