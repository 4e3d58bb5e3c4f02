/*
 * Describes one service category entry as a serializable bean: its GHCategoryType, display name,
 * normal and pressed icon URLs, web link, two GHBoolEnum flags and a GHFunctionCode. Every
 * property is nullable with a null default, so the class can be built with no arguments and filled
 * field by field. toString writes all nine fields in declaration order for logging.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 服务分类实体
 * Desc
 */
open class GHCategoryItem(
        /**
         * 分类id
         */
        var id: String? = null,
        /**
         * 服务类型
         */
        var type: GHCategoryType? = null,
        /**
         * 名称
         */
        var name: String? = null,
        /**
         * icon链接
         */
        var iconUrl: String? = null,
        /**
         * 选中时的链接
         */
        var iconPressedUrl: String? = null,
        /**
         * web的链接
         */
        var link: String? = null,
        /**
         * 是否需要认证
         */
        var isAuth: GHBoolEnum? = null,
        /**
         * 是否需要新开窗口
         */
        var isOpenNewWeb: GHBoolEnum? = null,
        /**
         * 功能code
         */
        var functionCode: GHFunctionCode? = null) : Serializable {
    /**
     * Concatenating a null property yields the text "null" rather than throwing, and the enum
     * fields print their constant names, e.g. type Home prints "type:Home;".
     */
    override fun toString(): String {
        val output = StringBuffer()
        output.append("[ Class: GHCategoryItem").append("\t")
        output.append("id:" + id).append(";")
        output.append("type:" + type).append(";")
        output.append("name:" + name).append(";")
        output.append("iconUrl:" + iconUrl).append(";")
        output.append("iconPressedUrl:" + iconPressedUrl).append(";")
        output.append("link:" + link).append(";")
        output.append("isAuth:" + isAuth).append(";")
        output.append("isOpenNewWeb:" + isOpenNewWeb).append(";")
        output.append("functionCode:" + functionCode).append(";")
        output.append(" ]")
        return output.toString()
    }
}
