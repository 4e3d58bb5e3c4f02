/*
 * Carries a mobile phone number and an SMS code. Both are required when the object is built.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Both fields are non-null Strings with no defaults, so each must be passed to the constructor.
 */
class GHLoginSmsP constructor(
   var mobilePhone:                   String
   , var smsCode:                   String
): Serializable {
	
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHLoginSmsP")
                .append("\t").append("mobilePhone:" + mobilePhone)
                .append(";").append("smsCode:" + smsCode)
                .append(";")
                .append(" ]").toString()
    }
}
