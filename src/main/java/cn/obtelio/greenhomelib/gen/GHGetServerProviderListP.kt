/*
 * Holds one optional regionId string in a Serializable open class; toString renders it as
 * regionId:value; between the class label and the closing bracket.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetServerProviderListP(
        var regionId: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetServerProviderListP").append("\t")
        sb.append("regionId:" + regionId).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
