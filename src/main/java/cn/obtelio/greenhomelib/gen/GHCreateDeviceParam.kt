/*
 * Serializable parameter object bundling the fields used to create a device. Every field is
 * nullable and defaults to null, so callers can set any subset through named arguments, and
 * nothing here validates them.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 创建设备参数
 */
open class GHCreateDeviceParam(
        var id: String? = null,
        var productId: String? = null,
        var type: GHDeviceType? = null,
        var address: String? = null,
        var name: String? = null,
        var template: GHTemplateItem? = null,
        var validateCode: String? = null,
        var zoneId: String? = null,
        var protocol_: GHProtocol? = null,
        var model: String? = null,
        var iotDeviceName: String? = null
) : Serializable {
    /**
     * Lists all eleven fields in declaration order as name:value followed by a semicolon, for
     * example [ Class: GHCreateDeviceParam, a tab, then id:null;productId:p1;... with nested
     * objects rendered by their own toString.
     */
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCreateDeviceParam").append("\t")
        output.append("id:" + id).append(";")
        output.append("productId:" + productId).append(";")
        output.append("type:" + type).append(";")
        output.append("address:" + address).append(";")
        output.append("name:" + name).append(";")
        output.append("template:" + template).append(";")
        output.append("validateCode:" + validateCode).append(";")
        output.append("zoneId:" + zoneId).append(";")
        output.append("protocol_:" + protocol_).append(";")
        output.append("model:" + model).append(";")
        output.append("iotDeviceName:" + iotDeviceName).append(";")
        output.append(" ]")
        return output.toString()
    }
}
