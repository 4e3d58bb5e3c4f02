/*
 * Turns a JSON array string into GHRcsProduct objects, passing each element's text to
 * JsonUtil.decodeGHRcsProduct.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object RcsProductTypeListDecoder : (String) -> Array<cn.obtelio.greenhomelib.gen.GHRcsProduct> {
    override fun invoke(subStr: String): Array<GHRcsProduct> {
        return try {
            val array = JSONArray(subStr)
            val list = mutableListOf<GHRcsProduct?>()
            for (i in 0 until array.length()) {
                // array[i].toString() turns the element back into JSON text, because the decoder
                // takes a string.
                list.add(JsonUtil.decodeGHRcsProduct(array[i].toString()))
            }
            // Null decodes are dropped; any exception yields an empty array instead.
            list.filterNotNull().toTypedArray()
        } catch (E: Exception) {
            E.printStackTrace()
            emptyArray()
        }
    }
}
