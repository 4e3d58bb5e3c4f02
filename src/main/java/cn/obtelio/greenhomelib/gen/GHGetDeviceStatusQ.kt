/*
 * Holds an optional GHDeviceStatusPkg array with the same shape as GHGetDeviceStatusBySassQ; its
 * toString differs only in the class name it prints.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDeviceStatusQ(
        var deviceStatus: Array<GHDeviceStatusPkg>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetDeviceStatusQ").append("\t")
        sb.append("deviceStatus:" + deviceStatus).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
