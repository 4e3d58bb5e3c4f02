/*
 * Carries an optional array of address strings as a Serializable, subclassable value; toString
 * labels the class and the field, showing null when it is unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetDeviceStatusBySassP(
        var address: Array<String>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetDeviceStatusBySassP").append("\t")
        sb.append("address:" + address).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
