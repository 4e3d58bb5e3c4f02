/*
 * Groups a login result: a token object, an account info object and an auth code. Any of the three
 * may be null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHLoginResult constructor(
   var tokenInfo:                   GHToken?               = null
   , var userInfo:                   GHAccountInfo?               = null
   , var authCode:                   String?               = null
): Serializable {
	
    /**
     * Joins the token and account info objects through their own string form, and a null one
     * prints as null.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHLoginResult")
                .append("\t").append("tokenInfo:" + tokenInfo)
                .append(";").append("userInfo:" + userInfo)
                .append(";").append("authCode:" + authCode)
                .append(";")
                .append(" ]").toString()
    }
}
