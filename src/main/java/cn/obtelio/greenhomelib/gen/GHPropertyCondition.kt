/*
 * Groups a GHActionTargetType, a target, a property identifier, a value and operator_ into one
 * condition, with value and operator_ kept as plain strings whatever the property's type.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPropertyCondition(
        var targetType: GHActionTargetType? = null,
        var target: kotlin.String? = null,
        var identifier: kotlin.String? = null,
        var value: kotlin.String? = null,
        var operator_: kotlin.String? = null
): Serializable {
        /**
         * Prints all five fields in declaration order, so a condition with only identifier set to
         * x gives "[ Class: GHPropertyCondition", a tab, then
         * "targetType:null;target:null;identifier:x;value:null;operator_:null; ]".
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHPropertyCondition")
                                .append("\t")
                                .append("targetType:" + targetType)
                                .append(";")
        .append("target:" + target)
                                .append(";")
        .append("identifier:" + identifier)
                                .append(";")
        .append("value:" + value)
                                .append(";")
        .append("operator_:" + operator_)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
