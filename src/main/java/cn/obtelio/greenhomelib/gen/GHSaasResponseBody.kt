/*
 * A common SaaS response envelope with a status code, a description and a result payload that is
 * kept as a raw string, not as a typed object.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Saas 响应基类
 */
open class GHSaasResponseBody(
    var code: String? = null,
    var desc: String? = null,
    var result: String? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHSaasResponseBody").append("\t")
            .append("code:" + code).append(";")
            .append("desc:" + desc).append(";")
            .append("result:" + result).append(";")
            .append(" ]")
            .toString()
    }

}
