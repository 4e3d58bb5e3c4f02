/*
 * Describes one property by its identifier, with its description, value type and access mode held
 * as separate nullable objects.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHProperty(
        var identifier: kotlin.String? = null,
        var desc: GHDescMessage? = null,
        var type: GHPropertyType? = null,
        var accessMode: GHAccessMode? = null
): Serializable {
        /**
         * The nested desc, type and accessMode objects print through their own toString, so a set
         * type nests its whole "[ Class: GHPropertyType ... ]" text inside this output.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHProperty")
                                .append("\t")
                                .append("identifier:" + identifier)
                                .append(";")
        .append("desc:" + desc)
                                .append(";")
        .append("type:" + type)
                                .append(";")
        .append("accessMode:" + accessMode)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
