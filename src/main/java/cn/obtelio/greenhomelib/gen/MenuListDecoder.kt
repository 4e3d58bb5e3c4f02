/*
 * Decodes a JSON array string into GHAppFunction objects, feeding each element's text to JsonUtil
 * and keeping only non-null results.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object MenuListDecoder: (String)-> Array<GHAppFunction> {
    override fun invoke(subStr: String): Array<GHAppFunction> {
        return try {
            val array = JSONArray(subStr)
            val mutableListOf = mutableListOf<GHAppFunction>()
            (0 until array.length()).forEach {
                array[it].let {
                    JsonUtil.decodeGHAppFunction(it.toString())
                }?.let {
                    // Order follows the source array, and null decodes leave no gap.
                    mutableListOf.add(it)
                }
            }
            mutableListOf.toTypedArray()
        }catch (e: Exception){
            e.printStackTrace()
            // Any exception gives an empty array.
            arrayOf()
        }
    }
}
