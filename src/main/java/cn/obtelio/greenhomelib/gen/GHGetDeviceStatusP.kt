/*
 * Pairs an optional address array with an optional GHProtocol in a Serializable holder; toString
 * writes both fields in declaration order, each followed by a semicolon.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDeviceStatusP(
        var address: Array<String>? = null,
        var protocol_: GHProtocol? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetDeviceStatusP").append("\t")
        sb.append("address:" + address).append(";")
        sb.append("protocol_:" + protocol_).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
