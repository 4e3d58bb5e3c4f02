/*
 * Pairs a GHCommunityFunctionCode with a string value whose meaning, per the field comment,
 * depends on which function the code names.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 小区功能dto
 * Desc
 */
open class GHCommunityFunction(
        /**
         * 功能code
         */
        var code: GHCommunityFunctionCode? = null,
        /**
         * 代表这个功能的值，根据功能含义的不同有不同的意义
         */
        var value: String? = null) : Serializable {
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCommunityFunction").append("\t")
        output.append("code:" + code).append(";")
        output.append("value:" + value).append(";")
        output.append(" ]")
        return output.toString()
    }
}
