/*
 * Carries a single nullable string, batchString, in a Serializable object. toString prints the
 * value as given, or the text null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSignReservationP(
    var batchString: String? = null
) : Serializable {


    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSignReservationP").append("\t")
            .append("batchString:" + this.batchString).append(";")
            .append(" ]")
            .toString()
    }

}
