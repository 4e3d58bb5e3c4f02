/*
 * Holds an access token, device serial and validate code. Each property defaults to null, so the
 * class can also be built with no arguments, and it is Serializable.
 */
package cn.obtelio.greenhomelib.model

import java.io.Serializable

//萤石加密类型
open class YSDeviceEncrypt(
        var accessToken: String? = null, // accessToken
        var deviceSerial: String? = null, // deviceSerial
        var validateCode: String? = null // validateCode
) :Serializable  {

    /**
     * Prints all three values, including the token and validate code, in the bracketed
     * "name:value;" layout.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: YSDeviceEncrypt").append("\t")
        sb.append("accessToken:" + accessToken).append(";")
        sb.append("deviceSerial:" + deviceSerial).append(";")
        sb.append("validateCode:" + validateCode).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
