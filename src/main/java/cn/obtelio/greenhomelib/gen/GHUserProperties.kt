/*
 * Pairs a user's apartment with a parking space in one serializable record, where either may be
 * null; toString prints both as name:value pairs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHUserProperties(
        /**
         * 房
         */
        var apartment: GHApartment? = null,
        /**
         * 车位
         */
        var parkingSpace: GHCarsPark? = null
): Serializable{


    override fun toString(): String {
        val result = StringBuffer().append("[ Class: GHUserProperties").append("\t")
                .append("apartment:"+apartment).append(";")
                .append("parkingSpace:"+parkingSpace).append(";")
                .append(" ]").toString()
        return result
    }
}
