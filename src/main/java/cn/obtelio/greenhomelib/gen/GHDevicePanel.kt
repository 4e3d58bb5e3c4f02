/*
 * Describes a panel by its id, parent, template, name and zone, plus an optional array of
 * GHPanelKey entries. All of these are nullable and mutable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDevicePanel(
    var id                         : String?               = null,
    var parent                     : String?               = null,
    var templateId                 : String?               = null,
    var name: String? = null,
    var zoneId: String? = null,
    var keys: Array<GHPanelKey>? = null
):Serializable{

    override fun toString(): String {
        // Prints each field as name:value; in declaration order, and null fields show as null.
        var s = StringBuffer().append("[ Class: GHDevicePanel")
        .append("\t").append("id:"+id).append(";")
.append("parent:"+parent).append(";")
.append("templateId:"+templateId).append(";")
.append("name:"+name).append(";")
.append("zoneId:"+zoneId).append(";")
.append("keys:"+keys).append(";").append(" ]").toString()
        return s
    }
}
