/*
 * Holds the login name, password and avatar for an account as nullable, mutable Serializable data.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAccountInfo constructor(
    /** 登录名称 */
    var loginName: String? = null,
    /** 密码 */
    var password: String? = null,
    /** 头像 */
    var avatar: String? = null,

) : Serializable {

    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHAccountInfo").append("\t")
        buffer.append("loginName:" + loginName).append(";")
        // Any non-null password prints as six asterisks, and only a null one prints as null.
        buffer.append("password:" + (if (password == null) "null" else "******")).append(";")
        buffer.append("avatar:" + avatar).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
