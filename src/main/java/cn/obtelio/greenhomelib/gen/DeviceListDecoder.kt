/*
 * Turns a JSON array string into GHDevice objects, passing each element's text to
 * JsonUtil.decodeGHDevice.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil
import org.json.JSONArray

object DeviceListDecoder : (String) -> Array<cn.obtelio.greenhomelib.gen.GHDevice> {
    override fun invoke(subStr: String): Array<GHDevice> {
        return try {
            val array = JSONArray(subStr)
            val list = mutableListOf<GHDevice?>()
            for (i in 0 until array.length()) {
                list.add(JsonUtil.decodeGHDevice(array[i].toString()))
            }
            // Null decodes are dropped, so for three elements where one decodes to null, two
            // devices come back.
            list.filterNotNull().toTypedArray()
        } catch (E: Exception) {
            E.printStackTrace()
            emptyArray()
        }
    }
}
