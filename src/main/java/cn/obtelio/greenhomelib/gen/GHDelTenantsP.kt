/*
 * Carries the ids of the tenants to delete as a serializable request parameter, and toString
 * prints them.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 删除租客参数
 */
open class GHDelTenantsP(
        var idList: Array<String>? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHDelTenantsP").append("\t")
        // contentToString lists the ids themselves, and a null list prints "idList:null".
        output.append("idList:" + idList?.contentToString()).append(";")
        output.append(" ]")
        return output.toString()
    }
}
