/*
 * A tag/value pair attached to a remote-controller key for extra data, both kept as nullable
 * strings and printed by toString as tag:...;value:....
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 遥控器按键实体的扩展字段
 */
open class GHRemoteControllerKeyExt(
    /** 标识[必填]] */
    var tag: String? = null,
    /** 值[必填]] */
    var value: String? = null,
) : Serializable {
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHRemoteControllerKeyExt").append("\t")
            .append("tag:" + tag).append(";")
            .append("value:" + value).append(";")
            .append(" ]")
            .toString()
    }
}
