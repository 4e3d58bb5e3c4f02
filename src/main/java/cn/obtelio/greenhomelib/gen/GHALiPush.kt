/*
 * Holds a nullable app key and secret for push setup. It is Serializable, and toString prints both
 * as name:value pairs, with a null field shown as null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHALiPush constructor(
    /** key */
    var appKey: String? = null,
    /** secret */
    var appSecret: String? = null,

) : Serializable {

    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHALiPush").append("\t")
        buffer.append("appKey:" + appKey).append(";")
        buffer.append("appSecret:" + appSecret).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
