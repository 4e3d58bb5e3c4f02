/*
 * Holds an area's id, code and name, each nullable and null by default.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAreaDto
 */
open class GHAreaDto(var id: String? = null,
                var code: String? = null,
                var name: String? = null
         ):Serializable{

    /**
     * Prints as "[ Class: GHAreaDto", then a tab, then the id, code and name pairs.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAreaDto").append("\t").append("id:${id}").append(";")
        s.append("code:${code}").append(";").append("name:${name}").append(";").append(" ]")
        return s.toString()
    }
}
