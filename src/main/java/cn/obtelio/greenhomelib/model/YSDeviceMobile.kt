/*
 * A serializable holder for an access token, device serial, channel number and enable flag, all
 * mutable and nullable and null by default.
 */
package cn.obtelio.greenhomelib.model

import cn.obtelio.greenhomelib.gen.GHBoolEnum
import java.io.Serializable

open class YSDeviceMobile(var accessToken: String? = null,

                          var deviceSerial: String? = null,

                          var channelNo: Int? = null,

                          var enable: GHBoolEnum? = null

) : Serializable {

    /**
     * Each field is written as name:value; after a tab, so a null field prints as the word null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
                .append("[ Class: YSDeviceMobile").append("\t")
                .append("accessToken:" + accessToken).append(";")
                .append("deviceSerial:" + deviceSerial).append(";")
                .append("channelNo:" + channelNo).append(";")
                .append("enable:" + enable).append(";")
                .append(" ]")
        return sb.toString()
    }
}
