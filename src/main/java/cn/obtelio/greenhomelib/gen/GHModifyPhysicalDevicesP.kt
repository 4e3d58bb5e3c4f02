/*
 * Bundles the parameters for changing physical devices: an array of device items, an array of
 * loaded devices and a version string. Any of the three may be null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Each array can be set on its own, and the version field is a plain String.
 */
class GHModifyPhysicalDevicesP constructor(
   var devices:                      Array<GHPhysicalDeviceItem>?       = null
   , var loadedDevices:                      Array<GHLoadedDevice>?       = null
   , var version:                   String?               = null
): Serializable {
	
    /**
     * Lists the devices array, the loadedDevices array and the version, in that order, each
     * followed by a semicolon.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHModifyPhysicalDevicesP")
                .append("\t").append("devices:" + devices)
                .append(";").append("loadedDevices:" + loadedDevices)
                .append(";").append("version:" + version)
                .append(";")
                .append(" ]").toString()
    }
}
