/*
 * Wraps one nullable GHLinkageStatus. toString shows it through that type's own string form, or
 * "null" when unset.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHUpdateLinkageStatusP
(

    var status: GHLinkageStatus? = null

) : Serializable {
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHUpdateLinkageStatusP").append("\t")
            .append("status:" + this.status).append(";").
            append(" ]").toString()
    }
}
