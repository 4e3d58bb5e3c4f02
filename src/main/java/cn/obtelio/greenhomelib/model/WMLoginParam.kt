/*
 * Groups an open user id, nickname, head URL and telephone as nullable strings in a Serializable
 * object.
 */
package cn.obtelio.greenhomelib.model

import java.io.Serializable

open class WMLoginParam(

        var openUserId: String?,
        var nickname: String?, // 昵称
        var headurl: String?,
        var telephone: String?

) :Serializable  {
    /**
     * String concatenation prints a null field as "null", so the output cannot distinguish a
     * missing value from that literal text.
     */
    override fun toString(): String {
        val sb: StringBuffer = StringBuffer()
        sb.append("[ Class: WMLoginParam").append("\t")
        sb.append("openUserId:" + openUserId).append(";")
        sb.append("nickname:" + nickname).append(";")
        sb.append("headurl:" + headurl).append(";")
        sb.append("telephone:" + telephone).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
