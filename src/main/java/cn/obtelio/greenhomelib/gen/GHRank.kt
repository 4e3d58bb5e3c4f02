/*
 * Holds a named entry with districtCode, rank and parent strings, where parent is a plain string
 * and not a GHRank reference.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHRank(
        var name: kotlin.String? = null,
        var districtCode: kotlin.String? = null,
        var rank: kotlin.String? = null,
        var parent: kotlin.String? = null
): Serializable {
        /**
         * Prints the four fields in declaration order, so an entry with name set to A and the rest
         * unset gives "name:A;districtCode:null;rank:null;parent:null;" inside the brackets.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHRank")
                                .append("\t")
                                .append("name:" + name)
                                .append(";")
        .append("districtCode:" + districtCode)
                                .append(";")
        .append("rank:" + rank)
                                .append(";")
        .append("parent:" + parent)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
