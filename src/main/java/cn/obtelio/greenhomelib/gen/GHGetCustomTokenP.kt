/*
 * Wraps one optional custom platform value for a custom token request. The class is Serializable
 * and has a one-line toString.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetCustomTokenP(
    var customPlatform: GHCustomPlatform? = null
) : Serializable {
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetCustomTokenP").append("\t")
            .append("customPlatform:" + customPlatform).append(";")
            .append(" ]").toString()
    }
}
