/*
 * Holds an optional isOften GHBoolEnum plus page and size Ints; only isOften has a default, so
 * callers must pass page and size, though either may be null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetSceneListP(
        var isOften: GHBoolEnum? = null,
        var page: Int?,
        var size: Int?
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetSceneListP").append("\t")
        sb.append("isOften:" + isOften).append(";")
        sb.append("page:" + page).append(";")
        sb.append("size:" + size).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
