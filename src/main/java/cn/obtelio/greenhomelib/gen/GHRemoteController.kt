/*
 * A mutable, serializable remote-controller record with its identifiers, a frequency kept as text,
 * a name and an array of GHRemoteControllerKey entries.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 遥控器实体
 */
open class GHRemoteController(
    var remark: String? = null,
    var remoteControllerId: String? = null,
    var frequency: String? = null,
    var name: String? = null,
    var keys: Array<GHRemoteControllerKey>? = null,
) : Serializable {
    /**
     * The keys array is concatenated directly, so it prints as the JVM array identity string and
     * not as the individual keys.
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHRemoteController").append("\t")
            .append("remark:" + remark).append(";")
            .append("remoteControllerId:" + remoteControllerId).append(";")
            .append("frequency:" + frequency).append(";")
            .append("name:" + name).append(";")
            .append("keys:" + keys).append(";")
            .append(" ]")
            .toString()
    }
}
