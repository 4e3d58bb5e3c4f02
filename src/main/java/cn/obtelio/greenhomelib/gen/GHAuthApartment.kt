/*
 * Holds a reduced apartment view of id, code, name, fullName and unit, without the building,
 * group, floor or community fields that GHApartment carries.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAuthApartment
 */
open class GHAuthApartment(var id: String? = null,
                      var code: String? = null,
                      var name: String? = null,
                      var fullName: String? = null,
                      var unit: String? = null
         ):Serializable{

    /**
     * Emits the five fields in declaration order as name:value; pairs.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAuthApartment").append("\t").append("id:${id}").append(";")
        s.append("code:${code}").append(";").append("name:${name}").append(";")
        s.append("fullName:${fullName}").append(";").append("unit:${unit}").append(";").append(" ]")
        return s.toString()
    }
}
