/*
 * Holds an optional array of device property values in a Serializable class.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDeviceRealPropertiesValP(
    var properties: Array<GHDeviceProperty>? = null
) : Serializable {
    /**
     * As with any array, the output shows an identity string rather than the elements.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetDeviceRealPropertiesValP").append("\t")
            .append("properties:" + properties).append(";")
            .append(" ]").toString()
    }
}
