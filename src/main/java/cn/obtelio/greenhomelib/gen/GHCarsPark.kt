/*
 * Serializable vehicle entry with a nullable Int id and a String code, unlike the String ids of
 * the other classes here.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 车辆信息
 */
open class GHCarsPark(
    /**
     * 车辆信息 ID
     */
    var id: Int? = null,
    /**
     * 车辆信息编码
     */
    var code: String? = null
) : Serializable {

    override fun toString(): String {
        return "[ Class: GHCarsPark\tid:$id;code:$code; ]"
    }
}
