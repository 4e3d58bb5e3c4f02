/*
 * Pairs an item key with its default text in a serializable holder. toString prints both fields on
 * one line.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 描述项
 */
open class GHDescriptionItem(
        var key: String? = null,
        var defaultMessage: String? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHDescriptionItem").append("\t")
        // An unset field prints as "null", for example "key:null;".
        output.append("key:" + key).append(";")
        output.append("defaultMessage:" + defaultMessage).append(";")
        output.append(" ]")
        return output.toString()
    }
}
