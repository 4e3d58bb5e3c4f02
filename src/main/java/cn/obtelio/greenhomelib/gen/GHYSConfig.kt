/*
 * Holds a single nullable app key, null by default; toString prints it as stored, or null when
 * unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHYSConfig(
    var appKey: String? = null): Serializable  {

    override fun toString(): String {
        return with(StringBuffer()) {
            append("[ Class: GHYSConfig").append("\t")
            append("appKey" + ":" + appKey).append(";")
            append(" ]")
        }.toString()
    }

}
