/*
 * Wraps an optional array of GHDeviceStatusPkg values in a serializable holder whose toString
 * prints the array after a bracketed class header and a tab.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetSingleDeviceStatusQ(
    var deviceStatus: Array<GHDeviceStatusPkg>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetSingleDeviceStatusQ").append("\t")
        sb.append("deviceStatus:" + deviceStatus).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
