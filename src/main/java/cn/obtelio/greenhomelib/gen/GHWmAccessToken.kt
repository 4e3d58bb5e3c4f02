/*
 * Carries an access token and a refresh token, each with its own expiry value as a nullable Long,
 * and every field defaults to null. toString prints both tokens and both expiry values as stored,
 * in declaration order, with null for any absent one.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHWmAccessToken(
    /**
    * 访问AccessToken
    */
    var accessToken: String? = null,
    /**
    * AccessToken过期时间
    */
    var accessTokenExpiresTime: Long? = null,
    /**
    * 刷新RefreshToken
    */
    var refreshToken: String? = null,
    /**
    * RefreshToken过期时间
    */
    var refreshTokenExpiresTime: Long? = null): Serializable  {

    override fun toString(): String {
        return with(StringBuffer()) {
            append("[ Class: GHWmAccessToken").append("\t")
            append("accessToken" + ":" + accessToken).append(";")
            append("accessTokenExpiresTime" + ":" + accessTokenExpiresTime).append(";")
            append("refreshToken" + ":" + refreshToken).append(";")
            append("refreshTokenExpiresTime" + ":" + refreshTokenExpiresTime).append(";")
            append(" ]")
        }.toString()
    }

}
