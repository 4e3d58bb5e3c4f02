/*
 * Describes one configuration entry by id, name, value and a GHSystemConfigType category, all
 * nullable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSystemConfigItem
(

    var id: String? = null,
    var type: GHSystemConfigType? = null,
    var name: String? = null,
    var value: String? = null

) : Serializable {
    // Appends the fields in declaration order. The type prints as the enum constant name, for
    // example "type:Shopping;".
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHSystemConfigItem").append("\t")
            .append("id:" + this.id).append(";").
            append("type:" + this.type).append(";").
            append("name:" + this.name).append(";").
            append("value:" + this.value).append(";").
            append(" ]").toString()
    }
}
