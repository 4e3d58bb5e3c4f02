/*
 * Holds an id, SIP number, location, thumbnail URL, GHVideoProtocolType and online status, all
 * nullable and defaulting to null. onlineStatus is a plain Int rather than an enum, so toString
 * prints the bare number, or null when it is unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHIpc(
    var id: String? = null,

    var sipNum: String? = null,

    var location: String? = null,

    var thumbUrl: String? = null,

    var videoProtocol: GHVideoProtocolType? = null,

    /** 在线状态 */
    var onlineStatus: Int? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHIpc").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("sipNum:" + sipNum).append(";")
        sb.append("location:" + location).append(";")
        sb.append("thumbUrl:" + thumbUrl).append(";")
        sb.append("videoProtocol:" + videoProtocol).append(";")
        sb.append("onlineStatus:" + onlineStatus).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
