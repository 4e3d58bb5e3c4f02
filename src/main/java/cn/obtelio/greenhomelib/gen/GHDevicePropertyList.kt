/*
 * Wraps an optional array of GHDeviceProperty records under data; toString emits a single data
 * entry.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDevicePropertyList(
        var data                       : Array<GHDeviceProperty>?  = null
): Serializable {
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHDevicePropertyList")
        .append("\t").append("data:"+data).append(";").append(" ]").toString()
        return s
    }
}
