/*
 * Carries optional page and size integers as a Serializable value; with page 1 and size 20,
 * toString yields the class label, a tab, then "page:1;size:20; ]".
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetRcsProductTypeListP(
        var page: Int? = null,
        var size: Int? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetRcsProductTypeListP").append("\t")
        sb.append("page:" + page).append(";")
        sb.append("size:" + size).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
