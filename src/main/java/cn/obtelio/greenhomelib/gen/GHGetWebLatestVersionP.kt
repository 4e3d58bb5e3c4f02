/*
 * Holds an optional app version code and an optional GHOs value, and prints them as
 * "appVersionCode:…;os:…;" inside a bracketed class header.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetWebLatestVersionP(
    /** 应用版本号 */
    var appVersionCode: Int? = null,

    var os: GHOs? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetWebLatestVersionP").append("\t")
        sb.append("appVersionCode:" + appVersionCode).append(";")
        sb.append("os:" + os).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
