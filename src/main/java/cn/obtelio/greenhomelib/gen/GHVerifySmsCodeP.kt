/*
 * Groups the inputs for checking an SMS code: the phone number, the GHVerifyType naming which flow
 * the code belongs to, and the code itself, all nullable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHVerifySmsCodeP(
        /**
         * 电话号码
         */
        var mobilePhone: String? = null,
        /**
         * 短信验证码类型
         */
        var type: GHVerifyType? = null,
        /**
         * 短信验证码
         */
        var smsCode: String? = null
): Serializable{


    override fun toString(): String {
        val result = StringBuffer().append("[ Class: GHVerifySmsCodeP").append("\t")
                .append("mobilePhone:"+mobilePhone).append(";")
                .append("type:"+type).append(";")
                .append("smsCode:"+smsCode).append(";")
                .append(" ]").toString()
        return result
    }
}
