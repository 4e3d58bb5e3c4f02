/*
 * Describes a service by an identifier, a GHDescMessage description and an array of
 * GHConfigurationItem parameters, all nullable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHService(
    var identifier: String? = null,
    var desc: GHDescMessage? = null,
    var parameters: Array<GHConfigurationItem>? = null
) : Serializable {


    /**
     * parameters is an array, so the printed text shows its JVM identity rather than the
     * individual items.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHService").append("\t")
            .append("identifier:" + this.identifier).append(";")
            .append("desc:" + this.desc).append(";")
            .append("parameters:" + this.parameters).append(";")
            .append(" ]")
            .toString()
    }

}
