/*
 * Pairs an access token with a nullable Long expiry, both null by default; toString prints the
 * token and the expiry as stored, or null when unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHYsAccessToken(
    var accessToken: String? = null,
    var expireTime: Long? = null): Serializable  {

    override fun toString(): String {
        return with(StringBuffer()) {
            append("[ Class: GHYsAccessToken").append("\t")
            append("accessToken" + ":" + accessToken).append(";")
            append("expireTime" + ":" + expireTime).append(";")
            append(" ]")
        }.toString()
    }

}
