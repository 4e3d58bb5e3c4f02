/*
 * Holds a single optional GHOs value in a Serializable open class; toString joins it by string
 * concatenation, so an unset value appears as null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetLatestVersionP(
        var os: GHOs? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetLatestVersionP").append("\t")
        sb.append("os:" + os).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
