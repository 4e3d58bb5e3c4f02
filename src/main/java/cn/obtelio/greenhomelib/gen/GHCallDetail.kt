/*
 * Serializable wrapper for one nullable snapshot image URL from a call.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHCallDetail(
    /**
     * 抓拍图片 url
     */
    var thumbUrl: String? = null
) : Serializable {

    override fun toString(): String {
        return "[ Class: GHCallDetail\tthumbUrl:$thumbUrl; ]"
    }
}
