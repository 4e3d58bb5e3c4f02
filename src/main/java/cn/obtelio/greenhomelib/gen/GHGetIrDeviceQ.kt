/*
 * Groups four optional strings (id, address, name and productId) into a Serializable open class,
 * each defaulting to null so any subset can be passed.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetIrDeviceQ(
        var id: String? = null,
        var address: String? = null,
        var name: String? = null,
        var productId: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetIrDeviceQ").append("\t")
        sb.append("id:" + id).append(";")
        sb.append("address:" + address).append(";")
        sb.append("name:" + name).append(";")
        sb.append("productId:" + productId).append(";")
        // By this point every field has been written in the fixed order id, address, name,
        // productId as name:value; with null for any unset one.
        sb.append(" ]")
        return sb.toString()
    }
}
