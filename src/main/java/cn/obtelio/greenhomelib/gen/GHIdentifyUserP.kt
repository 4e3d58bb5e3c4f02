/*
 * Holds a required mobile phone number plus an optional token, name, certificate number and
 * GHCertificateType. Compared with GHIdentifyUserNewP, it carries a token and certificate details
 * in place of an SMS code and apartment data. toString prints all five fields in declaration
 * order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHIdentifyUserP(
    /** 手机号码 */
    var mobilePhone: String,

    /** 手机确认验证token */
    var token: String? = null,

    /** 姓名 */
    var name: String? = null,

    /** 证件号码 */
    var certificateNumber: String? = null,

    /** 证件类型 */
    var certificateType: GHCertificateType? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHIdentifyUserP").append("\t")
        sb.append("mobilePhone:" + mobilePhone).append(";")
        sb.append("token:" + token).append(";")
        sb.append("name:" + name).append(";")
        sb.append("certificateNumber:" + certificateNumber).append(";")
        sb.append("certificateType:" + certificateType).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
