/*
 * Describes a product with its string identifiers and name, the integers protocol_ and
 * childrenCount, a visibility flag and three optional arrays of configuration items, properties
 * and services. Every field is nullable with a null default, so readers must null-check before
 * use, and userVisible has three states: true, false and unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHProduct(
        var id: kotlin.String? = null,
        var diver: kotlin.String? = null,
        var productId: kotlin.String? = null,
        var name: kotlin.String? = null,
        var protocol_: kotlin.Int? = null,
        var childrenCount: kotlin.Int? = null,
        var userVisible: Boolean? = null,
        var configurationItems: kotlin.Array<GHConfigurationItem>? = null,
        var properties: kotlin.Array<GHProperty>? = null,
        var services: kotlin.Array<GHService>? = null
): Serializable {
        /**
         * Writes all ten fields in declaration order between "[ Class: GHProduct" plus a tab and "
         * ]". The three arrays appear only as JVM array text, such as "[L" and the element class
         * name followed by "@" and a hex hash, so their elements never show up here.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHProduct")
                                .append("\t")
                                .append("id:" + id)
                                .append(";")
        .append("diver:" + diver)
                                .append(";")
        .append("productId:" + productId)
                                .append(";")
        .append("name:" + name)
                                .append(";")
        .append("protocol_:" + protocol_)
                                .append(";")
        .append("childrenCount:" + childrenCount)
                                .append(";")
        .append("userVisible:" + userVisible)
                                .append(";")
        .append("configurationItems:" + configurationItems)
                                .append(";")
        .append("properties:" + properties)
                                .append(";")
        .append("services:" + services)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
