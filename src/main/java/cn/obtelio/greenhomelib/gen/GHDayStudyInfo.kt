/*
 * Holds one daily-study entry (id, date, title, picture, creation time and creator) as a
 * serializable holder whose toString prints each field in declaration order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 每日一学
 */
open class GHDayStudyInfo(
        var id: String? = null,
        var date: Long? = null,
        var title: String? = null,
        var picture: String? = null,
        var createTime: Long? = null,
        var createUser: String? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHDayStudyInfo").append("\t")
        output.append("id:" + id).append(";")
        // date and createTime print as raw Long numbers, or "null" when unset.
        output.append("date:" + date).append(";")
        output.append("title:" + title).append(";")
        output.append("picture:" + picture).append(";")
        output.append("createTime:" + createTime).append(";")
        output.append("createUser:" + createUser).append(";")
        output.append(" ]")
        return output.toString()
    }
}
