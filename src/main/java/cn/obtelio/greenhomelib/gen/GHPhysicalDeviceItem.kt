/*
 * Holds one physical device record as a serializable set of optional fields, each defaulting to
 * null, so an instance can be built empty and filled later, or built with named arguments for only
 * the known fields.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Because the class is open it can be subclassed, and Java serialization of an instance also needs
 * the configuration elements and deviceMetadata, when non-null, to be serializable themselves.
 */
open class GHPhysicalDeviceItem(
        var address: kotlin.String? = null,
        var productId: kotlin.String? = null,
        var sn: kotlin.String? = null,
        var name: kotlin.String? = null,
        var parent: kotlin.String? = null,
        var connectionType: kotlin.Int? = null,
        var configurations: kotlin.Array<GHPhysicalDeviceConfiguration>? = null,
        var deviceMetadata: GHDeviceMetadata? = null,
        var ncpAddress: kotlin.String? = null,
        var group: kotlin.String? = null,
        var zoneId: kotlin.String? = null
): Serializable {
        /**
         * Writes every field in declaration order as name:value followed by a semicolon, so an
         * unset field prints as "sn:null;", while configurations shows the JVM's default array
         * text with type and hash instead of its elements.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHPhysicalDeviceItem")
                                .append("\t")
                                .append("address:" + address)
                                .append(";")
        .append("productId:" + productId)
                                .append(";")
        .append("sn:" + sn)
                                .append(";")
        .append("name:" + name)
                                .append(";")
        .append("parent:" + parent)
                                .append(";")
        .append("connectionType:" + connectionType)
                                .append(";")
        .append("configurations:" + configurations)
                                .append(";")
        .append("deviceMetadata:" + deviceMetadata)
                                .append(";")
        .append("ncpAddress:" + ncpAddress)
                                .append(";")
        .append("group:" + group)
                                .append(";")
        .append("zoneId:" + zoneId)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
