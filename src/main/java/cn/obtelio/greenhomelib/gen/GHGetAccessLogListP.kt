/*
 * Bundles optional query parameters for a paged list of door access records: a legality flag, a
 * start and end time, page and size, and a sort column with a sort direction.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * Every parameter is nullable and defaults to null, so callers can build it with named arguments
 * for only the fields they set.
 */
open class GHGetAccessLogListP(
    /**
     * 是否合法
     */
    var isLegal: Boolean? = null,
    /**
     * 开门记录开始时间
     */
    var startTime: Long?= null,
    /**
     * 开门记录结束时间
     */
    var endTime: Long?= null,
    /**
     * 第几页
     */
    var page: Int? = null,
    /**
     * 条件数量
     */
    var size: Int? = null,
    /**
     * 排序列
     */
    var sort: String ? = null,
    /**
     * 排序方式
     */
    var order: String ? = null
) : Serializable{
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetAccessLogListP").append("\t")
            .append("isLegal:" + isLegal).append(";")
            .append("startTime:" + startTime).append(";")
            .append("endTime:" + endTime).append(";")
            .append("page:" + page).append(";")
            .append("size:" + size).append(";")
            .append("sort:" + sort).append(";")
            .append("order:" + order).append(";")
            .append(" ]").toString()
    }
}
