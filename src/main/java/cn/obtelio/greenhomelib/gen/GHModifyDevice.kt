/*
 * Pairs a device address with a group value. Both may be null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHModifyDevice constructor(
   var address:                   String?               = null
   , var group:                   String?               = null
): Serializable {
	
    /**
     * Prints the address and the group in that order, each followed by a semicolon.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHModifyDevice")
                .append("\t").append("address:" + address)
                .append(";").append("group:" + group)
                .append(";")
                .append(" ]").toString()
    }
}
