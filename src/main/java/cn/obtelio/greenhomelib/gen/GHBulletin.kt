/*
 * Serializable notice with an id, code, title, full content, brief summary and a publish time held
 * as a nullable Long.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHBulletin(
    var id: String? = null,

    var code: String? = null,

    var title: String? = null,
    /**
     * 完整公告内容
     */
    var content: String? = null,
    /**
     * 发布时间
     */
    var publishTime: Long? = null,
    /**
     * 公告简要描述
     */
    var brief: String? = null
) : Serializable {

    /**
     * Includes the full content, so the string can be long.
     */
    override fun toString(): String {
        return "[ Class: GHBulletin\tid:$id;code:$code;title:$title;content:$content;publishTime:$publishTime;brief:$brief; ]"
    }
}
