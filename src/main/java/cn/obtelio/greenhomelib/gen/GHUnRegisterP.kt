/*
 * Carries a mobile phone number and an SMS code as nullable strings. toString prints them as
 * "mobilePhone:...;smsCode:...;" inside a labelled bracket.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHUnRegisterP
(

    var mobilePhone: String? = null,
    var smsCode: String? = null

) : Serializable {
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHUnRegisterP").append("\t")
            .append("mobilePhone:" + this.mobilePhone).append(";").
            append("smsCode:" + this.smsCode).append(";").
            append(" ]").toString()
    }
}
