/*
 * Carries a QR code's content as one optional string.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHQRCode(
        var content: kotlin.String? = null
): Serializable {
        /**
         * Produces "[ Class: GHQRCode", a tab, then "content:" and the value, and it prints
         * content:null when no content was set.
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHQRCode")
                                .append("\t")
                                .append("content:" + content)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
