/*
 * Carries the device that a create-device call returns. It is serializable, and toString prints
 * its one field for logs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 创建设备返回
 */
open class GHCreateDeviceQ(
        var device: GHDevice? = null
) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCreateDeviceQ").append("\t")
        // A null device prints as "device:null".
        output.append("device:" + device).append(";")
        output.append(" ]")
        return output.toString()
    }
}
