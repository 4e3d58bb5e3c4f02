/*
 * Wraps one nullable attachedAddress in a serializable object; toString gives [ Class:
 * GHDeviceMetadata, a tab, attachedAddress:value; ].
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHDeviceMetadata(
        var attachedAddress            : String?               = null
):Serializable{

    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHDeviceMetadata")
        .append("\t").append("attachedAddress:"+attachedAddress).append(";").append(" ]").toString()
        return s
    }
}
