/*
 * Represents one residential community as a serializable bean with id, code, city, name, emergency
 * phone and a nested GHAreaDto. Every property defaults to null, allowing a no-argument build.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 社区dto
 * Desc
 */
open class GHCommunity(
        /**
         * 小区id
         */
        var id: String? = null,
        /**
         * 小区编号
         */
        var code: String? = null,
        /**
         * 小区所在城市
         */
        var city: String? = null,
        /**
         * 名称
         */
        var name: String? = null,
        /**
         * 紧急电话
         */
        var emergencyPhone: String? = null,
        /**
         * 所属地区
         */
        var area: GHAreaDto? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCommunity").append("\t")
        output.append("id:" + id).append(";")
        output.append("code:" + code).append(";")
        output.append("city:" + city).append(";")
        output.append("name:" + name).append(";")
        output.append("emergencyPhone:" + emergencyPhone).append(";")
        // area is appended via the string form of the GHAreaDto, or "null" when no area is set.
        output.append("area:" + area).append(";")
        output.append(" ]")
        return output.toString()
    }
}
