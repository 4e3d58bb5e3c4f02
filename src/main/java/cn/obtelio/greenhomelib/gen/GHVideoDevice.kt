/*
 * Records a video device's identifier, online status and playback period as nullable fields in a
 * serializable record whose toString lists them as name:value pairs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHVideoDevice(
        /**
         * ID
         */
        var id: String? = null,
        /**
         * 在线状态
         */
        var onlineStatus: Int? = null,
        /**
         * 回看时间段
         */
        var playbackTime: Int? = null
): Serializable{


    override fun toString(): String {
        val result = StringBuffer().append("[ Class: GHVideoDevice").append("\t")
                .append("id:"+id).append(";")
                .append("onlineStatus:"+onlineStatus).append(";")
                .append("playbackTime:"+playbackTime).append(";")
                .append(" ]").toString()
        return result
    }
}
