/*
 * Describes a property definition by an identifier, a GHDescriptionItem, a GHDataType and a
 * GHAccessMode, each nullable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDevicePropertyItem(
        var identifier                 : String?               = null,
        var desc                       : GHDescriptionItem?         = null,
        var type                       : GHDataType?               = null,
        var accessMode                 : GHAccessMode?              = null
):Serializable{

    override fun toString(): String {
        // Joins the four fields in order. A nested object adds whatever its own toString returns,
        // or null when it is unset.
        var s = StringBuffer().append("[ Class: GHDevicePropertyItem")
        .append("\t").append("identifier:"+identifier).append(";")
.append("desc:"+desc).append(";")
.append("type:"+type).append(";")
.append("accessMode:"+accessMode).append(";").append(" ]").toString()
        return s
    }
}
