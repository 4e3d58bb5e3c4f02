/*
 * A serializable holder for an access token, device serial, channel number and a FlipMode command,
 * all nullable and all required by the constructor.
 */
package cn.obtelio.greenhomelib.model

import java.io.Serializable
import unnamed.FlipMode

open class YSPtzMirror(
        var accessToken: String?,

        var deviceSerial: String?,

        var channelNo: Int?,

        var command: FlipMode?

) : Serializable {

    /**
     * Writes each field as name:value; and a null field as null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
                .append("[ Class: YSPtzMirror").append("\t")
                .append("accessToken:" + accessToken).append(";")
                .append("deviceSerial:" + deviceSerial).append(";")
                .append("channelNo:" + channelNo).append(";")
                .append("command:" + command).append(";")
                .append(" ]")
        return sb.toString()
    }
}
