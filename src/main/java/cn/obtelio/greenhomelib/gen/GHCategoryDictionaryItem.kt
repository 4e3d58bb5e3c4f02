/*
 * Holds one category dictionary entry as a serializable bean; every property defaults to null, so
 * an instance can be created empty and filled in through its setters.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 分类字典
 * Desc
 */
open class GHCategoryDictionaryItem(
        /**
         * 字典ID
         */
        var id: String? = null,
        /**
         * 字典名称
         */
        var name: String? = null,
        /**
         * 小区id
         */
        var communityId: String? = null,
        /**
         * 排序值
         */
        var sort: Int? = null) : Serializable {
    /**
     * Builds a tab- and semicolon-separated dump of all four fields for logging, with nulls shown
     * as text, e.g. id "7" and nothing else set gives "[ Class:
     * GHCategoryDictionaryItem\tid:7;name:null;communityId:null;sort:null; ]".
     */
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCategoryDictionaryItem").append("\t")
        output.append("id:" + id).append(";")
        output.append("name:" + name).append(";")
        output.append("communityId:" + communityId).append(";")
        output.append("sort:" + sort).append(";")
        output.append(" ]")
        return output.toString()
    }
}
