/*
 * Describes one access record: its id, the construction it belongs to, the device, a numeric type
 * with its display name, a thumbnail URL, a time value and the person's info text. All fields are
 * nullable and mutable, and the class is open and Serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAccessLog constructor(
    /** 记录ID */
    var id: String? = null,
    /** 小区ID */
    var construction: String? = null,
    /** 设备名称 */
    var deviceName: String? = null,
    /** 类型 */
    var type: Int? = null,
    /** typeName */
    var typeName: String? = null,
    /** 地址缩略图 */
    var thumbUrl: String? = null,
    /** 时间戳 */
    var time: Long? = null,
    /** 人员信息 */
    var sourceInfo: String? = null,

) : Serializable {

    /**
     * Each field is appended in declaration order as name:value;, so a record with only id set
     * shows null for all the rest.
     */
    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHAccessLog").append("\t")
        buffer.append("id:" + id).append(";")
        buffer.append("construction:" + construction).append(";")
        buffer.append("deviceName:" + deviceName).append(";")
        buffer.append("type:" + type).append(";")
        buffer.append("typeName:" + typeName).append(";")
        buffer.append("thumbUrl:" + thumbUrl).append(";")
        buffer.append("time:" + time).append(";")
        buffer.append("sourceInfo:" + sourceInfo).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
