/*
 * A mutable record for a recommended device, holding a display name, an icon reference and a
 * purchase link kept as HTML text, with toString listing all three fields in order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 推荐设备实体
 */
open class GHRecommend(
    //名字
    var name: String? = null,
    //icon图标
    var icon: String? = null,
    //购买链接，HTML格式
    var url: String? = null,
) : Serializable {
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHRecommend").append("\t")
            .append("name:" + name).append(";")
            .append("icon:" + icon).append(";")
            .append("url:" + url).append(";")
            .append(" ]")
            .toString()
    }
}
