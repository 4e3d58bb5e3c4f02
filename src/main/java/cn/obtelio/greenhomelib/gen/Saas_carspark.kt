/*
 * Maps GHCarsPark models, an Int id plus a string code, to and from JSON. Also declares
 * getCarsParks, which requests /parkingSpace on the Saas service and decodes the list the same way
 * getBulletinList does.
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

fun JsonUtil.Companion.decodeGHCarsPark(s: String?): GHCarsPark? {
    try {
        if (StringUtils.isEmpty(s)) return null
        val jsonObj = JSONObject(s) ;
        // id is read as Int here, unlike GHBulletin, whose id is a String.
        val n1: Int? = JsonUtil.getInt(jsonObj,"id")
        val n2: String? = JsonUtil.getString(jsonObj,"code")
        return GHCarsPark(n1, n2)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
fun JsonUtil.Companion.encodeGHCarsPark(model: GHCarsPark?): JSONObject {
    if (model == null) throw NullPointerException("GHCarsPark is null")
    val jsonObj = JSONObject() ;
    model.id?.let { jsonObj.put("id",it.toInt()) }
    model.code?.let { jsonObj.put("code",it) }
    return jsonObj ;
}
fun WebApi.Companion.getCarsParks(): Observable<Pair<Array<GHCarsPark>, GHSaasListResult>>{
    val str: String = "/parkingSpace"
    return WebApi.getInstance().request(
        ServiceType.Saas,
        HttpMethod.GET,
        path = str,
        parser = { subStr: String -> try {
            // A malformed array gives an empty result, and elements that decodeGHCarsPark cannot
            // decode are dropped. The array can therefore be shorter than the JSON list: three
            // entries with one bad element yield two parks.
            val jsonArray = JSONArray(subStr)
            val arr = mutableListOf<GHCarsPark>()
            for (i in 0 until jsonArray.length()) {
                JsonUtil.decodeGHCarsPark( jsonArray.get(i).toString())?.let { arr.add(it) }
            }
            arr.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf<GHCarsPark>()
        }},
        isList = true
    )
}
