/*
 * Describes one property's control type, edit mode, default value, options and range as a
 * serializable holder. toString writes every field, in declaration order, into one bracketed line.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 属性数据类型
 */
open class GHDataType(
        var type: GHOPSControlType? = null,
        var editMode: GHControlEditMode? = null,
        var defaultValue: Int? = null,
        var options: Array<GHControlOption>? = null,
        var range: GHControlTypeRange? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHDataType").append("\t")
        output.append("type:" + type).append(";")
        output.append("editMode:" + editMode).append(";")
        output.append("defaultValue:" + defaultValue).append(";")
        // contentToString prints the option elements rather than the array's identity, and a null
        // array gives "options:null".
        output.append("options:" + options?.contentToString()).append(";")
        output.append("range:" + range).append(";")
        output.append(" ]")
        return output.toString()
    }
}
