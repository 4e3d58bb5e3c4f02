/*
 * Turns the JSON array text held in a stored entry's properties into GHProperty objects, decoding
 * each element with JsonUtil and dropping any element that decodes to null.
 */
package cn.obtelio.greenhomelib.db

import cn.obtelio.greenhomelib.db.entry.DBPhysicalDeviceProperties
import cn.obtelio.greenhomelib.gen.GHProperty
import cn.obtelio.greenhomelib.gen.decodeGHProperty
import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

fun DBPhysicalDeviceProperties.toGHPhysicalDeviceProperties() : Array<GHProperty> {
    return try {
        val array = JSONArray(properties)
        val result = ArrayList<GHProperty>()
        for (index in 0..array.length() - 1) {
            val propertyStr = array.get(index).toString()
            val property = JsonUtil.decodeGHProperty(propertyStr)
            if (property != null) {
                result.add(property)
            }
        }
        result.toTypedArray()
    } catch (ex: Exception) {
        ex.printStackTrace()
        arrayOf()
    }
}
