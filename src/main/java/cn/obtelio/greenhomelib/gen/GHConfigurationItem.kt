/*
 * Describes one configuration entry with an identifier, a GHDescMessage description and an untyped
 * type value.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 环境配置类
 * Desc
 */
open class GHConfigurationItem(
        /**
         * 识别码
         */
        var identifier: String? = null,
        /**
         * 描述
         */
        var desc: GHDescMessage? = null,
        /**
         * 类型
         */
        var type: Any? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHConfigurationItem").append("\t")
        output.append("identifier:" + identifier).append(";")
        output.append("desc:" + desc).append(";")
        // type is declared as Any?, so what appears here is whatever toString its runtime object
        // has.
        output.append("type:" + type).append(";")
        output.append(" ]")
        return output.toString()
    }
}
