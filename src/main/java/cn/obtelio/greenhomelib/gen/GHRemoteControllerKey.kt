/*
 * One remote-controller key, holding its identifier, the pulse code for it as text, and optional
 * GHRemoteControllerKeyExt tag/value extensions.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 遥控器按键实体
 */
open class GHRemoteControllerKey(
    /** 遥控器按键标识[必填]] */
    var id: String? = null,
    /** 遥控器按键码[必填]] */
    var pulse: String? = null,
    /** 扩展字段[可选]]*/
    var exts: Array<GHRemoteControllerKeyExt>? = null,
) : Serializable {
    /**
     * The exts array prints as an array identity string, and unset fields print as null.
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHRemoteControllerKey").append("\t")
            .append("id:" + id).append(";")
            .append("pulse:" + pulse).append(";")
            .append("exts:" + exts).append(";")
            .append(" ]")
            .toString()
    }
}
