/*
 * Paging and sorting parameters for a SaaS list query: page number, page size, sort key and order,
 * each optional and left null until a caller sets it.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * saas接口参数封装
 */
open class GHSaasListRequest(
    var page: Int? = null,
    var size: Int? = null,
    var sort: String? = null,
    var order: String? = null
) : Serializable {

    override fun toString(): String {
        return StringBuffer().append("[ Class: GHSaasListRequest").append("\t")
            .append("page:" + page).append(";")
            .append("size:" + size).append(";")
            .append("sort:" + sort).append(";")
            .append("order:" + order).append(";")
            .append(" ]")
            .toString()
    }

}
