/*
 * Serializable pair of nullable fetch intervals, one for device status and one for device
 * identifiers, both null unless set.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHBasic(
    /**
     * 获取设备状态时间间隔
     */
    var deviceStatusFetchInterval: Int? = null,
    /**
     * 获取设备标识符时间间隔
     */
    var deviceIdentifierFetchInterval: Int? = null
) : Serializable {

    /**
     * Prints both intervals, null ones as "null".
     */
    override fun toString(): String {
        return "[ Class: GHBasic\tdeviceStatusFetchInterval:$deviceStatusFetchInterval;deviceIdentifierFetchInterval:$deviceIdentifierFetchInterval; ]"
    }
}
