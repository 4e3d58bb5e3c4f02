/*
 * Holds evaluateYear and evaluateQuarterly as nullable Ints in a Serializable class; the code sets
 * no range on either, and toString prints them in that order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetSatisfactionP(
        var evaluateYear: Int? = null,
        var evaluateQuarterly: Int? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetSatisfactionP").append("\t")
        sb.append("evaluateYear:" + evaluateYear).append(";")
        sb.append("evaluateQuarterly:" + evaluateQuarterly).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
