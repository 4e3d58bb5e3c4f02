/*
 * Carries the editable fields of a device: product id, name, address, GHDeviceType, zone id, a
 * GHTemplateItem and a GHProtocol. It is a serializable bean whose properties all default to null,
 * so callers can set only the fields they change. toString lists every field in declaration order
 * for logging.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 编辑设备信息实体
 * Desc
 */
open class GHChangeDeviceInfoP(
        /**
         * 产品ID
         */
        var productId: String? = null,
        /**
         * 设备名
         */
        var name: String? = null,
        /**
         * 详细地址
         */
        var address: String? = null,
        /**
         * 设备类别
         */
        var type: GHDeviceType? = null,
        /**
         * 分区ID
         */
        var zoneId: String? = null,
        /**
         * 产品的实体模板
         */
        var template: GHTemplateItem? = null,
        /**
         * 协议
         */
        var protocol_: GHProtocol? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHChangeDeviceInfoP").append("\t")
        output.append("productId:" + productId).append(";")
        output.append("name:" + name).append(";")
        output.append("address:" + address).append(";")
        output.append("type:" + type).append(";")
        output.append("zoneId:" + zoneId).append(";")
        // Nested objects such as template are written through their own toString, so the output
        // depth depends on those classes.
        output.append("template:" + template).append(";")
        output.append("protocol_:" + protocol_).append(";")
        output.append(" ]")
        return output.toString()
    }
}
