/*
 * Decodes a JSON array string into GHCategoryItem objects, one JsonUtil call per element, skipping
 * elements that decode to null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object AppCategoriesDecoder: (String)-> Array<GHCategoryItem> {
    override fun invoke(subStr: String): Array<GHCategoryItem> {
        return try {
            val array = JSONArray(subStr)
            mutableListOf<GHCategoryItem>().apply {
                for (index in 0 until array.length()) {
                    val subItem = array.get(index)
                    val item = JsonUtil.decodeGHCategoryItem(subItem.toString())
                    if (item != null) {
                        add(item)
                    }
                }
            }.toTypedArray()
        }catch (e: Exception){
            // Malformed input or any thrown exception discards items already decoded and yields an
            // empty array.
            e.printStackTrace()
            arrayOf()
        }
    }

}
