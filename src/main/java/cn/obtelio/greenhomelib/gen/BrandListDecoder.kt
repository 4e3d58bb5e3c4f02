/*
 * Turns a JSON array string into GHBrand objects, passing each element's text to
 * JsonUtil.decodeGHBrand.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object BrandListDecoder : (String) -> Array<cn.obtelio.greenhomelib.gen.GHBrand> {
    override fun invoke(subStr: String): Array<GHBrand> {
        return try {
            val array = JSONArray(subStr)
            val list = mutableListOf<GHBrand?>()
            for (i in 0 until array.length()) {
                list.add(JsonUtil.decodeGHBrand(array[i].toString()))
            }
            // Null decodes are dropped; any exception, such as malformed JSON, yields an empty
            // array instead.
            list.filterNotNull().toTypedArray()
        } catch (E: Exception) {
            E.printStackTrace()
            emptyArray()
        }
    }
}
