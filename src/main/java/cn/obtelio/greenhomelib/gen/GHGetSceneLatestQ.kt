/*
 * Wraps an optional array of GHScene values in a Serializable open class whose toString writes the
 * class label, a tab, then scenes.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetSceneLatestQ(
        var scenes: Array<GHScene>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetSceneLatestQ").append("\t")
        sb.append("scenes:" + scenes).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
