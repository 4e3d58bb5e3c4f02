/*
 * Parses a JSON array string and decodes each element, re-serialized to text, into a GHAppFunction
 * via JsonUtil.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object AttentionFunctionsDecoder: (String)-> Array<GHAppFunction> {
    override fun invoke(subStr: String): Array<GHAppFunction> {
        return try {
            val array = JSONArray(subStr)
            mutableListOf<GHAppFunction>().apply {
                for (index in 0 until array.length()) {
                    val subItem = array.get(index)
                    val item = JsonUtil.decodeGHAppFunction(subItem.toString())
                    if (item != null) {
                        // Null decodes are skipped, so three elements with one null give two
                        // items.
                        add(item)
                    }
                }
            }.toTypedArray()
        }catch (e: Exception){
            e.printStackTrace()
            // A parse or decode failure returns an empty array.
            arrayOf()
        }
    }

}
