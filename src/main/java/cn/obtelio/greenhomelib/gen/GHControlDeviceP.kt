/*
 * Carries one control command as an identifier and a string value, both nullable; toString prints
 * the pair.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 控制设备实体
 * Desc
 */
open class GHControlDeviceP(
        /**
         * 参数唯一标识
         */
        var identifier: String? = null,
        /**
         * 值
         */
        var value: String? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHControlDeviceP").append("\t")
        // Fields print in declaration order, so identifier "power" with value "1" gives
        // "identifier:power;value:1;".
        output.append("identifier:" + identifier).append(";")
        output.append("value:" + value).append(";")
        output.append(" ]")
        return output.toString()
    }
}
