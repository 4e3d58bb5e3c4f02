/*
 * Wraps an optional array of GHDeviceStatusPkg entries in a Serializable open class whose toString
 * writes the class name, a tab, then the labelled field.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDeviceStatusBySassQ(
        var deviceStatus: Array<GHDeviceStatusPkg>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetDeviceStatusBySassQ").append("\t")
        sb.append("deviceStatus:" + deviceStatus).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
