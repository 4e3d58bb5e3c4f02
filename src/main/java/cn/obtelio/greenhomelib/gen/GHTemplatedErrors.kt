/*
 * Records one error against a field path: the offending value, an error code and a message, each
 * nullable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Because value is typed Any?, Java serialization succeeds only when the object stored there is
 * itself Serializable.
 */
open class GHTemplatedErrors
(

    var fieldPath: String? = null,
    var value: Any? = null,
    var errorCode: String? = null,
    var message: String? = null

) : Serializable {
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHTemplatedErrors").append("\t")
            .append("fieldPath:" + this.fieldPath).append(";").
            append("value:" + this.value).append(";").
            append("errorCode:" + this.errorCode).append(";").
            append("message:" + this.message).append(";").
            append(" ]").toString()
    }
}
