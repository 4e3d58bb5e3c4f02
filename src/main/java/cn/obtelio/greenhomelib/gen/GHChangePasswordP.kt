/*
 * Holds the old password, the new one and its confirmation as serializable parameters. All three
 * are non-null and have no defaults, so every instance must be built with all three strings.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 修改密码参数
 * Desc
 */
open class GHChangePasswordP(
        /**
         * 旧密码
         */
        var oldPassword: String,
        /**
         * 新密码
         */
        var newPassword: String,
        /**
         * 确认新密码
         */
        var confirmNewPassword: String) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHChangePasswordP").append("\t")
        // Each password field is written as a fixed mask instead of its value, so logging this
        // object never exposes the passwords.
        output.append("oldPassword:" + "******").append(";")
        output.append("newPassword:" + "******").append(";")
        output.append("confirmNewPassword:" + "******").append(";")
        output.append(" ]")
        return output.toString()
    }
}
