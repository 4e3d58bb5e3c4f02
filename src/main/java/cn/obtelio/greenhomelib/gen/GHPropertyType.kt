/*
 * Describes a property's value kind with integer type and editMode codes, a defaultValue kept as a
 * string, plus an optional options array and an optional range.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPropertyType(
        var type: kotlin.Int? = null,
        var editMode: kotlin.Int? = null,
        var defaultValue: kotlin.String? = null,
        var options: kotlin.Array<GHPropertyTypeOption>? = null,
        var range: GHControlTypeRange? = null
): Serializable {
        /**
         * The options array prints as JVM array text, while range prints through its own toString,
         * and defaultValue stays a string whatever the type code is.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHPropertyType")
                                .append("\t")
                                .append("type:" + type)
                                .append(";")
        .append("editMode:" + editMode)
                                .append(";")
        .append("defaultValue:" + defaultValue)
                                .append(";")
        .append("options:" + options)
                                .append(";")
        .append("range:" + range)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
