/*
 * Describes one advertisement as a serializable bean in which every property is nullable and
 * defaults to null. The placement comes from GHAdType, and the pinned flag is a GHBoolEnum rather
 * than a Boolean. toString only reads the fields.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
@DESC 广告实体
 */
open class GHAdInfo(
        var id: String? = null,     //唯一id
        var name: String? = null,     //名字
        var picture: String? = null,     //图片
        var link: String? = null,     //链接
        var type: GHAdType? = null,     //广告类型
        var createTime: Long? = null,     //创建时间
        var updateTime: Long? = null,     //修改时间
        var isTop: GHBoolEnum? = null     //是否置顶
) : Serializable {

    /**
     * Produces a bracketed list of name:value; pairs in declaration order, in which a null prints
     * as null and an enum prints as its constant name, for example type:Launch;.
     */
    override fun toString(): String {
        val s = StringBuffer()
                .append("[ Class: GHAdInfo").append("\t")
                .append("id:" + id).append(";")
                .append("name:" + name).append(";")
                .append("picture:" + picture).append(";")
                .append("link:" + link).append(";")
                .append("type:" + type).append(";")
                .append("createTime:" + createTime).append(";")
                .append("updateTime:" + updateTime).append(";")
                .append("isTop:" + isTop).append(";")
                .append(" ]")

        return s.toString()
    }
}
