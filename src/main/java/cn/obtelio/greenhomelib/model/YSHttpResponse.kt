/*
 * A serializable holder for a response's data, code and msg strings, each nullable and required by
 * the constructor.
 */
package cn.obtelio.greenhomelib.model

import java.io.Serializable

open class YSHttpResponse(var data: String?,

                          var code: String?,

                          var msg: String?

) : Serializable {

    /**
     * A null field prints as the word null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
                .append("[ Class: YSHttpResponse").append("\t")
                .append("data:" + data).append(";")
                .append("code:" + code).append(";")
                .append("msg:" + msg).append(";")
                .append(" ]")
        return sb.toString()
    }
}
