/*
 * Wraps an optional GHPhysicalDevice array in a Serializable open class; toString fills a
 * StringBuffer with the class label, the field, then the closing bracket.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetPhysicalDevicesQ(
        var physicalDevices: Array<GHPhysicalDevice>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetPhysicalDevicesQ").append("\t")
        sb.append("physicalDevices:" + physicalDevices).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
