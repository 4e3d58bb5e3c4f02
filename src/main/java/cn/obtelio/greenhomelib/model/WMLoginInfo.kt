/*
 * Holds a login ticket and its expiry time, both nullable strings, as a Serializable object with a
 * bracketed, semicolon-separated toString.
 */
package cn.obtelio.greenhomelib.model

import java.io.Serializable

open class WMLoginInfo(
        var appTicket: String?, // 登陆ticket
        var expires: String?    // 有效时间
) :Serializable  {

    override fun toString(): String {
        val sb: StringBuffer = StringBuffer()
        sb.append("[ Class: WMLoginInfo").append("\t")
        sb.append("appTicket:" + appTicket).append(";")
        sb.append("expires:" + expires).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
