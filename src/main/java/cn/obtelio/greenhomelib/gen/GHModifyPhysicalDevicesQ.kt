/*
 * Wraps one untyped result; Java serialization succeeds only if the value held at runtime is
 * itself serializable or null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHModifyPhysicalDevicesQ(
    public var result: Any? = null
) : Serializable {
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHModifyPhysicalDevicesQ").append("\t")
              .append("result:" + result).append(";")
          .append(" ]")
        return sb.toString()
    }
}
