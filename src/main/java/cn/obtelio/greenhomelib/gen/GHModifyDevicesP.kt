/*
 * Wraps an array of GHModifyDevice entries as a single parameter object. The array itself may be
 * null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHModifyDevicesP constructor(
   var devices:                      Array<GHModifyDevice>?       = null
): Serializable {
	
    /**
     * Appends the devices array as one field after the class label.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHModifyDevicesP")
                .append("\t").append("devices:" + devices)
                .append(";")
                .append(" ]").toString()
    }
}
