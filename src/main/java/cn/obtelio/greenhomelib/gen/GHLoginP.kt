/*
 * Carries a login name and a password. Both must be given when the object is built.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Unlike most models here, neither field is nullable and neither has a default.
 */
class GHLoginP constructor(
   var loginName:                   String
   , var password:                   String
): Serializable {
	
    /**
     * The password value is replaced by a fixed mask, so this string never contains the password
     * text.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHLoginP")
                .append("\t").append("loginName:" + loginName)
                .append(";").append("password:" + "****")
                .append(";")
                .append(" ]").toString()
    }
}
