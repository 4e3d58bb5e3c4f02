/*
 * Holds a required mobile phone number and optional values for name, SMS code, community code,
 * apartment code, GHIdentifyType and expiry time. mobilePhone is the only property without a
 * default, so it is the one argument every constructor call must supply.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHIdentifyUserNewP(
    /** 手机号码 */
    var mobilePhone: String,

    /** 姓名 */
    var name: String? = null,

    /** 验证码 */
    var smsCode: String? = null,

    var communityCode: String? = null,

    /** 房屋编号(房屋唯一标识) */
    var apartmentCode: String? = null,

    /** 房屋认证类型 */
    var type: GHIdentifyType? = null,

    /** 过期时间 */
    var expiredTime: Long? = null
) : Serializable {
    /**
     * Joins all seven fields in declaration order. type prints as the enum constant name, such as
     * "type:Tenant;", or as "type:null;" when it is unset.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHIdentifyUserNewP").append("\t")
        sb.append("mobilePhone:" + mobilePhone).append(";")
        sb.append("name:" + name).append(";")
        sb.append("smsCode:" + smsCode).append(";")
        sb.append("communityCode:" + communityCode).append(";")
        sb.append("apartmentCode:" + apartmentCode).append(";")
        sb.append("type:" + type).append(";")
        sb.append("expiredTime:" + expiredTime).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
