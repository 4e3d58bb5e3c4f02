/*
 * Wraps an optional product key for a device properties request. The class is Serializable and its
 * toString gives one line for logs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDevicePropertiesP(
    var productKey: String? = null
) :Serializable{
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetDevicePropertiesP").append("\t")
            .append("productKey:" + productKey).append(";")
            .append(" ]").toString()
    }
}
