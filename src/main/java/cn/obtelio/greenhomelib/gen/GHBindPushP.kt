/*
 * Serializable set of a phone's details for push binding: the Aliyun push device id, brand, OS,
 * system version and androidSys, all nullable and null by default.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHBindPushP(
    /**
     * 阿里云推送的 deviceId
     */
    var aliDeviceId: String? = null,

    var brand: String? = null,

    var os: GHOs? = null,

    var sysVersion: String? = null,

    var androidSys: Int? = null
) : Serializable {

    override fun toString(): String {
        return "[ Class: GHBindPushP\taliDeviceId:$aliDeviceId;brand:$brand;os:$os;sysVersion:$sysVersion;androidSys:$androidSys; ]"
    }
}
