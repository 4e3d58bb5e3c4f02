/*
 * Wraps the reply to following a community. Its single id may be absent, and toString then renders
 * it as id:null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
@DESC 添加关注小区响应
 */
open class GHAddAttentionAuthCommunitiesR(
        var id: String? = null     //唯一id
) : Serializable {

    override fun toString(): String {
        val s = StringBuffer()
                .append("[ Class: GHAddAttentionAuthCommunitiesR").append("\t")
                .append("id:" + id).append(";")
                .append(" ]")

        return s.toString()
    }
}
