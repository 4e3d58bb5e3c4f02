/*
 * Carries the request to follow a community. id is a non-null String with no default, so it has to
 * be passed at construction, while code may be left out and then stays null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
@DESC 添加关注小区参数
 */
open class GHAddAttentionAuthCommunitiesP(
        var id: String,     //唯一id
        var code: String? = null     //code
) : Serializable {

    override fun toString(): String {
        val s = StringBuffer()
                .append("[ Class: GHAddAttentionAuthCommunitiesP").append("\t")
                .append("id:" + id).append(";")
                .append("code:" + code).append(";")
                .append(" ]")

        return s.toString()
    }
}
