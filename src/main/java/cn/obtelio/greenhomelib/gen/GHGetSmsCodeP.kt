/*
 * Holds a mobile phone number and a GHVerifyType value, and prints both in toString. Neither has a
 * default or accepts null, so both must be given to the constructor.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetSmsCodeP(
    /** 手机号码 */
    var mobilePhone: String,

    /** 请求验证码适用的请求类型 */
    var type: GHVerifyType
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetSmsCodeP").append("\t")
        sb.append("mobilePhone:" + mobilePhone).append(";")
        sb.append("type:" + type).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
