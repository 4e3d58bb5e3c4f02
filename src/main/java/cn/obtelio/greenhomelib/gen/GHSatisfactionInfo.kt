/*
 * Holds satisfaction data in five nullable, mutable properties that all default to null, so an
 * instance can be built with any subset of arguments and filled in later. The class is open and
 * Serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSatisfactionInfo(
    var projectSatisfactionFlag: GHProjectSatisfactionFlag? = null,
    var custSatisfactionFlag: GHCustSatisfactionFlag? = null,
    var satisfactionDescTitle: String? = null,
    var satisfactionDescription: String? = null,
    var evaluateId: Int? = null
) : Serializable {


    /**
     * Each field prints as name:value followed by a semicolon, in declaration order, and a null
     * field prints as the text null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSatisfactionInfo").append("\t")
            .append("projectSatisfactionFlag:" + this.projectSatisfactionFlag).append(";")
            .append("custSatisfactionFlag:" + this.custSatisfactionFlag).append(";")
            .append("satisfactionDescTitle:" + this.satisfactionDescTitle).append(";")
            .append("satisfactionDescription:" + this.satisfactionDescription).append(";")
            .append("evaluateId:" + this.evaluateId).append(";")
            .append(" ]")
            .toString();
    }

}
