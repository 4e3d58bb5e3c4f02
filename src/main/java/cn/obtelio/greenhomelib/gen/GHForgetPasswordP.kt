/*
 * Carries a forgot-password request. The phone number and new password are required non-null
 * strings, and the token is optional. The class is Serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * * 忘记密码接口p
 *
 * @property mobilePhone 手机号码 (必传)
 * @property password 新密码（必传）
 * @property token 图形验证码动态令牌
 */
open class GHForgetPasswordP(
    var mobilePhone:String,
    var password:String,
    var token: String? = null
) : Serializable{
    /**
     * The password is always written as *** so its value never reaches the printed text.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHForgetPasswordP").append("\t")
            .append("mobilePhone:" + mobilePhone).append(";")
            .append("password:***").append(";")
            .append("token:" + token).append(";")
            .append(" ]").toString()
    }
}
