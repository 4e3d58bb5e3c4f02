/*
 * Serializable property type with an id, a name and two areas, the building area and the charged
 * area, held as nullable Float values.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHBuildingType(
    /**
     * 物业类型 ID
     */
    var id: String? = null,

    var name: String? = null,
    /**
     * 建筑面积
     */
    var buildingArea: Float? = null,
    /**
     * 收费面积
     */
    var chargingArea: Float? = null
) : Serializable {

    override fun toString(): String {
        return "[ Class: GHBuildingType\tid:$id;name:$name;buildingArea:$buildingArea;chargingArea:$chargingArea; ]"
    }
}
