/*
 * Holds one optional city name string in a Serializable open class; toString prints "cityName:"
 * followed by the value, or null when it is unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetRemoteRcsByCityP(
        var cityName: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetRemoteRcsByCityP").append("\t")
        sb.append("cityName:" + cityName).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
