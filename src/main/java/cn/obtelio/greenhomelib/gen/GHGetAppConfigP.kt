/*
 * Wraps one optional os value for an app config request, with a one-line toString.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetAppConfigP(
    var os: GHOs? = null
)  : Serializable{
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetAppConfigP").append("\t")
            .append("os:" + os).append(";")
            .append(" ]").toString()
    }
}
