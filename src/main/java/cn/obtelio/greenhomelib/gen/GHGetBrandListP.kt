/*
 * Wraps a single optional device type id for a brand list request. The class is Serializable and
 * its toString gives one line for logs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetBrandListP(
    var deviceTypeId: GHRcsDeviceTypeId? = null
)  : Serializable{
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetBrandListP").append("\t")
            .append("deviceTypeId:" + deviceTypeId).append(";")
            .append(" ]").toString()
    }
}
