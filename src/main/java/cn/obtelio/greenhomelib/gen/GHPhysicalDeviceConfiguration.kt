/*
 * Holds one identifier/value string pair, the element type of GHPhysicalDevice.configurations. It
 * is serializable and prints as a bracketed line of name:value; entries.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPhysicalDeviceConfiguration(
    public var identifier: String? = null,
    public var value: String? = null
) : Serializable {
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHPhysicalDeviceConfiguration").append("\t")
              .append("identifier:" + identifier).append(";").append("value:" + value).append(";")
          .append(" ]")
        return sb.toString()
    }
}
