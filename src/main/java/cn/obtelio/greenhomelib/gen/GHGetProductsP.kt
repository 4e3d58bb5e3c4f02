/*
 * Holds an optional array of product id strings in a Serializable open class, with the field
 * defaulting to null and a labelled toString.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetProductsP(
        var productIds: Array<String>? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetProductsP").append("\t")
        sb.append("productIds:" + productIds).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
