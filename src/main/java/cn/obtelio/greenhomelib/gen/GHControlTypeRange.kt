/*
 * Serializable holder of min and max bounds kept as nullable strings, never parsed or compared
 * here; toString prints both.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 取值范围
 */
open class GHControlTypeRange(
        var min: String? = null,
        var max: String? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHControlTypeRange").append("\t")
        output.append("min:" + min).append(";")
        output.append("max:" + max).append(";")
        output.append(" ]")
        return output.toString()
    }
}
