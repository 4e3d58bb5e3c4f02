/*
 * Carries a password and its confirmation as two nullable, mutable strings in a Serializable
 * object.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSetPasswordP(
    var password: String? = null,
    var confirmPassword: String? = null
) : Serializable {


    /**
     * Both values are replaced by four asterisks, so the text never shows either password or
     * whether it is null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSetPasswordP").append("\t")
            .append("password:" + "****").append(";")
            .append("confirmPassword:" + "****").append(";")
            .append(" ]")
            .toString()
    }

}
