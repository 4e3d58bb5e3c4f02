/*
 * Holds an optional array of device property items in a Serializable class.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDevicePropertiesQ(
    var properties: Array<GHDevicePropertyItem>? = null
) : Serializable {
    /**
     * String concatenation uses the array's own toString, so the output shows its type and hash
     * code, not the items.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetDevicePropertiesQ").append("\t")
            .append("properties:" + properties).append(";")
            .append(" ]").toString()
    }
}
