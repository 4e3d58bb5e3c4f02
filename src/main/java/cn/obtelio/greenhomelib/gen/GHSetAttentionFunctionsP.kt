/*
 * Wraps a nullable array of GHAppFunction entries named attentionList. toString prints the array
 * reference rather than its items.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSetAttentionFunctionsP(
    var attentionList: Array<GHAppFunction>? = null
) : Serializable {


    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSetAttentionFunctionsP").append("\t")
            .append("attentionList:" + this.attentionList).append(";")
            .append(" ]")
            .toString()
    }

}
