/*
 * Carries a nullable array of GHPermissionInfo entries. toString prints the array's JVM identity
 * rather than each entry.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSetTenantPermissionP(
    var permissionInfoList: Array<GHPermissionInfo>? = null
) : Serializable {


    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSetTenantPermissionP").append("\t")
            .append("permissionInfoList:" + this.permissionInfoList).append(";")
            .append(" ]")
            .toString()
    }

}
