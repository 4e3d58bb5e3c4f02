/*
 * Carries one nullable flag for sleep mode. Null means unset, which is distinct from false, and
 * toString shows it as null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAbility constructor(
    /** 睡眠模式 */
    var sleepMode: Boolean? = null,

) : Serializable {

    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHAbility").append("\t")
        buffer.append("sleepMode:" + sleepMode).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
