/*
 * Keeps an optional array of GHGatewayFeature values in a Serializable open class; it can be built
 * with no arguments because the field defaults to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetGatewayFeaturesQ(
        var features: Array<GHGatewayFeature>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetGatewayFeaturesQ").append("\t")
        sb.append("features:" + features).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
