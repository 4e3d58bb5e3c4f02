/*
 * Carries the ids of the residents to delete as a serializable request parameter, and toString
 * prints them for logs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 删除住户参数
 */
open class GHDelResidentListP(
        var idList: Array<String>? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHDelResidentListP").append("\t")
        // contentToString lists the ids themselves, and a null list prints "idList:null".
        output.append("idList:" + idList?.contentToString()).append(";")
        output.append(" ]")
        return output.toString()
    }
}
