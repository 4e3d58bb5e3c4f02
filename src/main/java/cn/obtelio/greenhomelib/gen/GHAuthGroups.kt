/*
 * Serializable holder of a group's nullable id, code and name, each defaulting to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAuthGroups(
    var id: String? = null,

    var code: String? = null,

    var name: String? = null
) : Serializable {

    override fun toString(): String {
        return "[ Class: GHAuthGroups\tid:$id;code:$code;name:$name; ]"
    }
}
