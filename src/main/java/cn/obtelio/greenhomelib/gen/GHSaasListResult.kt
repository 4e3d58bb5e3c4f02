/*
 * One page of a SaaS list response: elements holds the page contents as a single string, next to
 * the total element count, the total page count and the current page index.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * saas 列表响应参数封装
 */
open class GHSaasListResult(
    var elements: String? = null,
    var totalElements: Int? = null,
    var totalPages: Int? = null,
    var currentPage: Int? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHSaasListResult").append("\t")
            .append("elements:" + elements).append(";")
            .append("totalElements:" + totalElements).append(";")
            .append("totalPages:" + totalPages).append(";")
            .append("currentPage:" + currentPage).append(";")
            .append(" ]")
            .toString()
    }

}
