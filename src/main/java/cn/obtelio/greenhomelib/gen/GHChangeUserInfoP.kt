/*
 * Holds a single nullable avatar string as serializable parameters for changing user info, with a
 * toString for logging.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 修改用户信息实体
 * Desc
 */
open class GHChangeUserInfoP(
        /**
         * 头像
         */
        var avatar: String? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHChangeUserInfoP").append("\t")
        output.append("avatar:" + avatar).append(";")
        output.append(" ]")
        return output.toString()
    }
}
