/*
 * Aggregates one physical device's identifiers, its numeric protocol, type and connection codes,
 * nested template, schedule and metadata objects, and an array of identifier/value configuration
 * pairs, all nullable and mutable. The object is Java-serializable, so any non-null nested value
 * must itself be serializable, or writing throws NotSerializableException.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPhysicalDevice(
    public var productId: String? = null,
    public var address: String? = null,
    public var template: GHTemplateItem? = null,
    /**
     * 场景预约
     */
    public var schedule: GHScheduleDto? = null,
    public var parent: String? = null,
    /**
     * 设备sn
     */
    public var sn: String? = null,
    public var name: String? = null,
    public var deviceId: String? = null,
    public var protocol_: Int? = null,
    public var type: Int? = null,
    public var group: String? = null,
    /**
     * 小区id
     */
    public var zoneId: String? = null,
    public var connectionType: Int? = null,
    public var configurations: Array<GHPhysicalDeviceConfiguration>? = null,
    /**
     * 设备元数据
     */
    public var deviceMetadata: GHDeviceMetadata? = null,
    /**
     * ncp地址
     */
    public var ncpAddress: String? = null
) : Serializable {
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        // Nested template, schedule and deviceMetadata values are rendered by their own toString,
        // and null fields print as null. The configurations array is concatenated directly, so the
        // dump shows the JVM's type-and-hash token rather than its GHPhysicalDeviceConfiguration
        // entries.
        sb.append("[ Class: GHPhysicalDevice").append("\t").append("productId:" + productId)
              .append(";").append("address:" + address).append(";")
              .append("template:" + template).append(";").append("schedule:" + schedule)
              .append(";").append("parent:" + parent).append(";").append("sn:" + sn).append(";")
              .append("name:" + name).append(";").append("deviceId:" + deviceId).append(";")
              .append("protocol_:" + protocol_).append(";").append("type:" + type).append(";")
              .append("group:" + group).append(";").append("zoneId:" + zoneId).append(";")
              .append("connectionType:" + connectionType).append(";")
              .append("configurations:" + configurations).append(";")
              .append("deviceMetadata:" + deviceMetadata).append(";")
              .append("ncpAddress:" + ncpAddress).append(";")
          .append(" ]")
        return sb.toString()
    }
}
