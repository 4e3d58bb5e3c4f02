/*
 * Bundles a device code, a sipGroup value and an accessCommunityId, all nullable strings
 * defaulting to null, into a Serializable object.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHUnlockDeviceP
(

    var deviceCode: String? = null,
    var sipGroup: String? = null,
    var accessCommunityId: String? = null

) : Serializable {
    // Fields print in declaration order, separated by semicolons and closed by " ]".
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHUnlockDeviceP").append("\t")
            .append("deviceCode:" + this.deviceCode).append(";").
            append("sipGroup:" + this.sipGroup).append(";").
            append("accessCommunityId:" + this.accessCommunityId).append(";").
            append(" ]").toString()
    }
}
