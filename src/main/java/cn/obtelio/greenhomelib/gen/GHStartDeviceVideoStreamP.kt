/*
 * Carries one optional Long, startDate, which defaults to null. toString renders it as
 * "startDate:<value>;" inside a class-labelled bracket.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHStartDeviceVideoStreamP
(

    var startDate: Long? = null

) : Serializable {
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHStartDeviceVideoStreamP").append("\t")
            .append("startDate:" + this.startDate).append(";").
            append(" ]").toString()
    }
}
