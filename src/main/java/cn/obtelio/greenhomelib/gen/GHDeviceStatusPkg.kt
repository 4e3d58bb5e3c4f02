/*
 * Pairs a device address with a nullable GHDeviceStatus typed by the enum rather than an Int.
 * toString prints the constant's name, as in status:Online;.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDeviceStatusPkg(
        var address                    : String?               = null,
        var status                     : GHDeviceStatus?            = null
):Serializable{

    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHDeviceStatusPkg")
        .append("\t").append("address:"+address).append(";")
.append("status:"+status).append(";").append(" ]").toString()
        return s
    }
}
