/*
 * Turns a JSON array string into GHRemoteTestCode objects, passing each element's text to
 * JsonUtil.decodeGHRemoteTestCode.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object TestCodesDecoder : (String) -> Array<cn.obtelio.greenhomelib.gen.GHRemoteTestCode> {
    override fun invoke(subStr: String): Array<GHRemoteTestCode> {
        return try {
            val array = JSONArray(subStr)
            val list = mutableListOf<GHRemoteTestCode?>()
            for (i in 0 until array.length()) {
                list.add(JsonUtil.decodeGHRemoteTestCode(array[i].toString()))
            }
            // Null decodes are dropped, keeping input order; for an empty array "[]" the result is
            // empty.
            list.filterNotNull().toTypedArray()
        } catch (E: Exception) {
            // Any exception discards all decoded codes and yields an empty array.
            E.printStackTrace()
            emptyArray()
        }
    }
}
