/*
 * Decodes a JSON array string into GHCategoryDictionaryItem values, passing each element's text
 * form to JsonUtil and keeping non-null results in order.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object CategoryDictionariesDecoder: (String)->Array<GHCategoryDictionaryItem> {
    override fun invoke(subStr: String): Array<GHCategoryDictionaryItem> {
        return try {
            val array = JSONArray(subStr)
            mutableListOf<GHCategoryDictionaryItem>().apply {
                for (index in 0 until array.length()) {
                    val subItem = array.get(index)
                    // Each element goes to JsonUtil as JSON text via toString.
                    val item = JsonUtil.decodeGHCategoryDictionaryItem(subItem.toString())
                    if (item != null) {
                        add(item)
                    }
                }
            }.toTypedArray()
        }catch (e: Exception){
            e.printStackTrace()
            // Invalid JSON or any exception gives an empty array.
            arrayOf()
        }
    }

}
