/*
 * Holds an optional ad type with page and size for a paged advertisements query. The class is
 * Serializable.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetAdvertisingsP(
    var type: GHAdType? = null,
    var page: Int ?,
    var size: Int?
)  : Serializable{
    /**
     * Each field is written as name:value followed by a semicolon, so page 2 and size 10 give
     * page:2;size:10;.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetAdvertisingsP").append("\t")
            .append("type:" + type).append(";")
            .append("page:" + page).append(";")
            .append("size:" + size).append(";")
            .append(" ]").toString()
    }
}
