/*
 * Stores a key's display name, id and name as nullable strings. toString prints all three in
 * declaration order inside a labelled bracket, and an unset one shows as "null".
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHTemplatedKeys
(

    var displayName: String? = null,
    var keyId: String? = null,
    var keyName: String? = null

) : Serializable {
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHTemplatedKeys").append("\t")
            .append("displayName:" + this.displayName).append(";").
            append("keyId:" + this.keyId).append(";").
            append("keyName:" + this.keyName).append(";").
            append(" ]").toString()
    }
}
