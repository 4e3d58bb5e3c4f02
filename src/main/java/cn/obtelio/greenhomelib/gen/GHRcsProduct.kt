/*
 * A mutable record of a remote-control product: its device type, the instruction-set type to load,
 * and its English and Chinese names, all nullable and Serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 遥控器产品
 */
open class GHRcsProduct(
    /** 设备类型ID[必填] */
    var deviceTypeId: GHRcsDeviceTypeId? = null,
    /** 对应的指令集类型ID[必填] [ 获取到的是DeviceType字段的id] */
    var loadDeviceTypeId: GHDeviceType? = null,
    /** 产品的英文名/型号名[必填] */
    var enName: String? = null,
    /** 产品的中文名[可选] */
    var name: String? = null,
) : Serializable {
    /**
     * Unset properties print as the text null, for example name:null, and deviceTypeId prints its
     * enum constant name, such as TV.
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHRcsProduct").append("\t")
            .append("deviceTypeId:" + deviceTypeId).append(";")
            .append("loadDeviceTypeId:" + loadDeviceTypeId).append(";")
            .append("enName:" + enName).append(";")
            .append("name:" + name).append(";")
            .append(" ]")
            .toString()
    }
}
