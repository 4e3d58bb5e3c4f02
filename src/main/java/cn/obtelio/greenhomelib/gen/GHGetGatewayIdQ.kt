/*
 * Holds one optional sn string; with sn "A1", toString returns "[ Class: GHGetGatewayIdQ", a tab,
 * then "sn:A1; ]".
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetGatewayIdQ(
        var sn: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetGatewayIdQ").append("\t")
        sb.append("sn:" + sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
