/*
 * Wraps a payload as a nullable GHPlayloadType, an untyped detail object and a Long time, all
 * optional.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPlayload(
        var type: GHPlayloadType? = null,
        var detail: Any? = null,
        var time: Long? = null
): Serializable {
        /**
         * Because detail is Any?, its text comes from the held object's own toString, and a null
         * field prints as "null".
         */
        override fun toString(): String {
                return StringBuffer().apply {
                        append("[ Class: GHPlayload")
                                .append("\t")
                                .append("type:" + type)
                                .append(";")
        .append("detail:" + detail)
                                .append(";")
        .append("time:" + time)
                                .append(";")
                                .append(" ]")
                }.toString()

        }
}
