/*
 * Holds one apartment record as nullable properties that each default to null, so an instance can
 * be created empty and filled field by field. It nests a GHCommunity, and because the class is
 * Serializable, Java serialization of an instance with a community set also needs that nested type
 * to be serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHApartment
 */
open class GHApartment(var id: String? = null,
                  var code: String? = null,
                  var name: String? = null,
                  var fullName: String? = null,
                  var buildingCode: String? = null,
                  var buildingName: String? = null,
                  var groupCode: String? = null,
                  var groupName: String? = null,
                  var unit: String? = null,
                  var floor: String? = null,
                  var isDisplaySensorBigData: Int? = null,
                  var community: GHCommunity? = null
         ):Serializable{

    /**
     * Builds a one-line dump in the form "[ Class: GHApartment", then a tab, then id:…;code:… and
     * so on up to community:…; ]. Unset fields print as null, and the community is written through
     * its own toString.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHApartment").append("\t").append("id:${id}").append(";")
        s.append("code:${code}").append(";").append("name:${name}").append(";")
        s.append("fullName:${fullName}").append(";").append("buildingCode:${buildingCode}").append(";")
        s.append("buildingName:${buildingName}").append(";").append("groupCode:${groupCode}").append(";")
        s.append("groupName:${groupName}").append(";").append("unit:${unit}").append(";")
        s.append("floor:${floor}").append(";").append("isDisplaySensorBigData:${isDisplaySensorBigData}").append(";")
        s.append("community:${community}").append(";").append(" ]")
        return s.toString()
    }
}
