/*
 * Names a zone by a nullable id and display name. toString gives [ Class: GHDeviceZone, a tab,
 * id:value;name:value; ].
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDeviceZone(
        var id                         : String?               = null,
        var name                       : String?               = null
):Serializable{
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHDeviceZone")
        .append("\t").append("id:"+id).append(";")
.append("name:"+name).append(";").append(" ]").toString()
        return s
    }
}
