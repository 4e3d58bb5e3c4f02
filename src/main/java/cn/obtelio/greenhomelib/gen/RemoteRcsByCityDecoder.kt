/*
 * Turns a JSON array string into GHRank objects, passing each element's text to
 * JsonUtil.decodeGHRank.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object RemoteRcsByCityDecoder : (String) -> Array<cn.obtelio.greenhomelib.gen.GHRank> {
    override fun invoke(subStr: String): Array<GHRank> {
        return try {
            val array = JSONArray(subStr)
            val list = mutableListOf<GHRank?>()
            for (i in 0 until array.length()) {
                list.add(JsonUtil.decodeGHRank(array[i].toString()))
            }
            // Null decodes are dropped; any exception, such as malformed JSON, yields an empty
            // array.
            list.filterNotNull().toTypedArray()
        } catch (E: Exception) {
            E.printStackTrace()
            emptyArray()
        }
    }
}
