/*
 * Holds VoIP account settings as mutable nullable fields that default to null, and is Serializable
 * for Java object serialization; toString lists each field but prints a fixed mask in place of the
 * password.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHVoipInfo(
    var username: String? = null,
    var password: String? = null,
    var domain: String? = null,
    var port: Int? = null): Serializable  {

    override fun toString(): String {
        return with(StringBuffer()) {
            append("[ Class: GHVoipInfo").append("\t")
            append("username" + ":" + username).append(";")
            append("password" + ":" + "****").append(";")
            append("domain" + ":" + domain).append(";")
            append("port" + ":" + port).append(";")
            append(" ]")
        }.toString()
    }

}
