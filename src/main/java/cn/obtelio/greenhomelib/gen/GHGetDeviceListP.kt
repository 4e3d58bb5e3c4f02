/*
 * Holds a zone id and an isOften value, both optional, plus page and size for a paged device list
 * query.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Page and size have no default and must be passed, even if null.
 */
open class GHGetDeviceListP(
    var zoneId: String? = null,
    var isOften: GHBoolEnum? = null,
    var page: Int?,
    var size: Int?
) : Serializable{
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetDeviceListP").append("\t")
            .append("zoneId:" + zoneId).append(";")
            .append("isOften:" + isOften).append(";")
            .append("page:" + page).append(";")
            .append("size:" + size).append(";")
            .append(" ]").toString()
    }
}
