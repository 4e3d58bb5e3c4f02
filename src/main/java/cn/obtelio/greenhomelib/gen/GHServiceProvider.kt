/*
 * Identifies a service provider by id, type and name, all nullable strings that start as null and
 * can be set later.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHServiceProvider(
    var serviceProviderId: String? = null,
    var type: String? = null,
    var name: String? = null
) : Serializable {


    /**
     * Fields print in declaration order, each as name:value followed by a semicolon.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHServiceProvider").append("\t")
            .append("serviceProviderId:" + this.serviceProviderId).append(";")
            .append("type:" + this.type).append(";")
            .append("name:" + this.name).append(";")
            .append(" ]")
            .toString()
    }

}
