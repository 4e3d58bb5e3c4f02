/*
 * Keeps a token string, a second check token and two Long values, expireTime and createTime, all
 * nullable and defaulting to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHToken
(

    var token: String? = null,
    var thirdPartyCheckToken: String? = null,
    var expireTime: Long? = null,
    var createTime: Long? = null

) : Serializable {
    // Prints both token strings and both Long values as given, and any unset one appears as
    // "null".
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHToken").append("\t")
            .append("token:" + this.token).append(";").
            append("thirdPartyCheckToken:" + this.thirdPartyCheckToken).append(";").
            append("expireTime:" + this.expireTime).append(";").
            append("createTime:" + this.createTime).append(";").
            append(" ]").toString()
    }
}
