/*
 * Describes one operation: what to do (GHActionType), what kind of target (GHActionTargetType),
 * the target itself, an identifier and a value as text, all nullable. toString prints enum fields
 * by their names, for example action:Write;.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAction constructor(
    /** 操作类型 */
    var action: GHActionType? = null,
    /** 操作目标类型 */
    var targetType: GHActionTargetType? = null,
    /** 操作目标 */
    var target: String? = null,
    /** 标识 */
    var identifier: String? = null,
    /** 值 */
    var value: String? = null,

) : Serializable {

    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHAction").append("\t")
        buffer.append("action:" + action).append(";")
        buffer.append("targetType:" + targetType).append(";")
        buffer.append("target:" + target).append(";")
        buffer.append("identifier:" + identifier).append(";")
        buffer.append("value:" + value).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
