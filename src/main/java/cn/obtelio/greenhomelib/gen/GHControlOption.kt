/*
 * Serializable holder for one selectable option: a nullable value string plus a GHDescriptionItem,
 * both printed by toString, where a null field prints as null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 可选值
 */
open class GHControlOption(
        var value: String? = null,
        var desc: GHDescriptionItem? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHControlOption").append("\t")
        output.append("value:" + value).append(";")
        output.append("desc:" + desc).append(";")
        output.append(" ]")
        return output.toString()
    }
}
