/*
 * Describes one app version: display name, numeric version code, download link, notes,
 * forced-update flag and update timestamp. Every field is nullable, so any of them can be absent.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHVersionInfo(
        /**
         * 版本名称
         */
        var versionName: String? = null,
        /**
         * 版本号	数字编号
         */
        var versionCode: Int? = null,
        /**
         * 版本下载链接
         */
        var url: String? = null,
        /**
         * 版本描述
         */
        var notes: String? = null,
        /**
         * 是否是强制更新
         */
        var isForce: GHBoolEnum? = null,
        /**
         * 	更新时间	时间戳
         */
        var updateTime: Long? = null
): Serializable{


    override fun toString(): String {
        val result = StringBuffer().append("[ Class: GHVersionInfo").append("\t")
                .append("versionName:"+versionName).append(";")
                .append("versionCode:"+versionCode).append(";")
                .append("url:"+url).append(";")
                .append("notes:"+notes).append(";")
                .append("isForce:"+isForce).append(";")
                .append("updateTime:"+updateTime).append(";")
                .append(" ]").toString()
        return result
    }
}
