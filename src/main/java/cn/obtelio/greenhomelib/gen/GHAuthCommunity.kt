/*
 * Serializable holder for one community listed during identity verification, with nullable id,
 * code and name.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 获取身份验证中，用户所在社区列表
 */
open class GHAuthCommunity(
    /**
     * 所在社区ID
     */
    var id: String? = null,
    /**
     * 所在社区的编码
     */
    var code: String? = null,
    /**
     * 所在社区名称
     */
    var name: String? = null
) : Serializable {

    /**
     * Null fields print as the text "null".
     */
    override fun toString(): String {
        return "[ Class: GHAuthCommunity\tid:$id;code:$code;name:$name; ]"
    }
}
