/*
 * Carries a schedule as one nullable array of GHSleepMode entries. toString prints the array
 * reference, not the entries.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHScheduleDto(
    var sleepModes: Array<GHSleepMode>? = null
) : Serializable {


    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHScheduleDto").append("\t")
            .append("sleepModes:" + this.sleepModes).append(";")
            .append(" ]")
            .toString()
    }

}
