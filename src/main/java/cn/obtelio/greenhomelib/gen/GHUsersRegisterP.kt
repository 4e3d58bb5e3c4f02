/*
 * Bundles a phone number, password and SMS code as nullable, mutable, serializable registration
 * parameters.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHUsersRegisterP(
        /**
         * 号码	手机号码
         */
        var mobilePhone: String? = null,
        /**
         * 密码	密码
         */
        var password: String? = null,
        /**
         * 验证码	手机收到的验证码
         */
        var smsCode: String? = null
): Serializable{


    override fun toString(): String {
        val result = StringBuffer().append("[ Class: GHUsersRegisterP").append("\t")
                .append("mobilePhone:"+mobilePhone).append(";")
                .append("password:"+"****").append(";")
                .append("smsCode:"+smsCode).append(";")
                .append(" ]").toString()
        return result
    }
}
