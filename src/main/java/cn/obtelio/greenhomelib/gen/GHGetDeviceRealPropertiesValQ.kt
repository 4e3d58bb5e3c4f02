/*
 * Holds an optional array of GHDeviceProperty values in a Serializable open class whose toString
 * builds a bracketed summary, printing null for an unset field.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDeviceRealPropertiesValQ(
        var deviceProperty: Array<GHDeviceProperty>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetDeviceRealPropertiesValQ").append("\t")
        sb.append("deviceProperty:" + deviceProperty).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
