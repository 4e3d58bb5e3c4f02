/*
 * Holds five nullable properties of a sleep mode. Each defaults to null, so the class can be built
 * with no arguments and passed through Java serialization.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSleepMode
(

    var startTime: String? = null,
    var name: String? = null,
    var modeId: String? = null,
    var execStatus: Int? = null,
    var schedules: String? = null

) : Serializable {
    // With nothing set, the output is "[ Class: GHSleepMode\tstartTime:null;...;schedules:null;
    // ]".
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHSleepMode").append("\t")
            .append("startTime:" + this.startTime).append(";").
            append("name:" + this.name).append(";").
            append("modeId:" + this.modeId).append(";").
            append("execStatus:" + this.execStatus).append(";").
            append("schedules:" + this.schedules).append(";").
            append(" ]").toString()
    }
}
