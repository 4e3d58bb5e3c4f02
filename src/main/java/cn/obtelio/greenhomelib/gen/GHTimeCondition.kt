/*
 * Holds nullable arrays of day numbers and time strings.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHTimeCondition
(

    var day: Array<Int>? = null,
    var time: Array<String>? = null

) : Serializable {
    // Both arrays are concatenated as references, so the output shows their default identity text
    // rather than the days and times.
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHTimeCondition").append("\t")
            .append("day:" + this.day).append(";").
            append("time:" + this.time).append(";").
            append(" ]").toString()
    }
}
