/*
 * Wraps a single nullable id string in a serializable object; for id = "x", toString yields "[
 * Class: GHOtherId", a tab, then "id:x; ]".
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHOtherId(
    /**
     * 其他和app无关的id
     */
    public var id: String? = null
) : Serializable {
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHOtherId").append("\t").append("id:" + id).append(";")
          .append(" ]")
        return sb.toString()
    }
}
