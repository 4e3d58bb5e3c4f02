/*
 * Describes one loaded device: its id, device type, name, address, zone id and sn. Every field is
 * nullable with a null default, so a caller can fill in only the fields it has.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHLoadedDevice constructor(
   var loadedDeviceId:                   String?               = null
   , var type:                   GHDeviceType?               = null
   , var name:                   String?               = null
   , var address:                   String?               = null
   , var zoneId:                   String?               = null
   , var sn:                   String?               = null
): Serializable {
	
    /**
     * Prints the six fields in declaration order with a semicolon after each. A device with only a
     * name set prints "loadedDeviceId:null" and the other unset fields the same way.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHLoadedDevice")
                .append("\t").append("loadedDeviceId:" + loadedDeviceId)
                .append(";").append("type:" + type)
                .append(";").append("name:" + name)
                .append(";").append("address:" + address)
                .append(";").append("zoneId:" + zoneId)
                .append(";").append("sn:" + sn)
                .append(";")
                .append(" ]").toString()
    }
}
