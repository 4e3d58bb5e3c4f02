/*
 * Pairs a key identifier with a string value, both nullable and mutable, and renders them as one
 * bracketed debug line of name:value; entries.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 面板按键
 */
open class GHPanelKey(
    public var keyId: String? = null,
    public var value: String? = null
) : Serializable {
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHPanelKey").append("\t").append("keyId:" + keyId).append(";")
              .append("value:" + value).append(";")
          .append(" ]")
        return sb.toString()
    }
}
