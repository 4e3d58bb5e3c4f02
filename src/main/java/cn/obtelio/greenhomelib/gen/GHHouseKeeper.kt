/*
 * Holds optional name, avatar and phone strings, and formats them in toString as "[ Class:
 * GHHouseKeeper", a tab, then "name:…;avatar:…;phone:…; ]".
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHHouseKeeper(
    var name: String? = null,

    var avatar: String? = null,

    var phone: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHHouseKeeper").append("\t")
        sb.append("name:" + name).append(";")
        sb.append("avatar:" + avatar).append(";")
        sb.append("phone:" + phone).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
