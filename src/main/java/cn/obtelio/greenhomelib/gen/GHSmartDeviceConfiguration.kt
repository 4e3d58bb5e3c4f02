/*
 * Wraps one nullable GHYSConfig. Java serialization of a non-null yingshi succeeds only if
 * GHYSConfig is itself Serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSmartDeviceConfiguration
(

    var yingshi: GHYSConfig? = null

) : Serializable {
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHSmartDeviceConfiguration").append("\t")
            .append("yingshi:" + this.yingshi).append(";").
            append(" ]").toString()
    }
}
