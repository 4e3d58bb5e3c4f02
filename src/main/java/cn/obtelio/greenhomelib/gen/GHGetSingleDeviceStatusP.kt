/*
 * Holds an optional address array and an optional protocol value, and prints both in toString as
 * "[ Class: GHGetSingleDeviceStatusP", a tab, then "field:value;" pairs, with unset fields printed
 * as null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetSingleDeviceStatusP(
    var address: Array<String>? = null,

    var protocol_: GHProtocol? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetSingleDeviceStatusP").append("\t")
        sb.append("address:" + address).append(";")
        sb.append("protocol_:" + protocol_).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
