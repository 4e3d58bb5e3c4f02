/*
 * Holds the settings for a log service connection: endpoint, project, log store and an access key
 * pair, all nullable and mutable. It is Serializable, and toString lists every field as name:value
 * pairs separated by semicolons.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHALiLog constructor(
    /** 域名 */
    var endPoint: String? = null,
    /** 项目 */
    var project: String? = null,
    /** 日志库 */
    var store: String? = null,
    /** AK */
    var accessKey: String? = null,
    /** AS */
    var accessSecret: String? = null,

) : Serializable {

    /**
     * Null fields print as the word null.
     */
    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHALiLog").append("\t")
        buffer.append("endPoint:" + endPoint).append(";")
        buffer.append("project:" + project).append(";")
        buffer.append("store:" + store).append(";")
        buffer.append("accessKey:" + accessKey).append(";")
        buffer.append("accessSecret:" + accessSecret).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
