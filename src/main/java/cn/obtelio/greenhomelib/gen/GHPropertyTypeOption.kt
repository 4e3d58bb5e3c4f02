/*
 * Pairs one option value string with its description, as used for the elements of
 * GHPropertyType.options.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPropertyTypeOption(
        var value: kotlin.String? = null,
        var desc: GHDescriptionItem? = null
): Serializable {
        /**
         * With only value set to 1, the output reads "[ Class: GHPropertyTypeOption", a tab, then
         * "value:1;desc:null; ]".
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHPropertyTypeOption")
                                .append("\t")
                                .append("value:" + value)
                                .append(";")
        .append("desc:" + desc)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
