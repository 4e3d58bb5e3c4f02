/*
 * Carries an array of products as one result, and because the array is nullable, an absent array
 * and an empty one are different states.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHProductResult(
        var products: kotlin.Array<GHProduct>? = null
): Serializable {
        /**
         * The products array prints as JVM default array text, not through each GHProduct's
         * toString.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHProductResult")
                                .append("\t")
                                .append("products:" + products)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
