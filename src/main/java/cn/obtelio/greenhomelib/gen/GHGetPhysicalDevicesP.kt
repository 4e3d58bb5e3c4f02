/*
 * Holds an optional address array and an optional details flag; details is a nullable Boolean, so
 * toString can show true, false or null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetPhysicalDevicesP(
        var address: Array<String>? = null,
        var details: Boolean? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetPhysicalDevicesP").append("\t")
        sb.append("address:" + address).append(";")
        sb.append("details:" + details).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
