/*
 * Describes one H5 package release: its name and code, a separate app version code for Android and
 * for iOS, a download link, an MD5 string, notes and an update time held as a Long. Every field is
 * nullable and defaults to null, so an instance can be built with no arguments. toString lists all
 * eight fields in declaration order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHH5VersionItem(
    /** H5版本名 */
    var versionName: String? = null,

    /** H5版本code */
    var versionCode: Int? = null,

    /** app版本code(Android) */
    var androidAppVersionCode: Int? = null,

    /** app版本code(iOS) */
    var iosAppVersionCode: Int? = null,

    /** H5下载链接 */
    var url: String? = null,

    /** H5文件Md5 */
    var md5: String? = null,

    /** 更新日志 */
    var notes: String? = null,

    /** 更新时间 */
    var updateTime: Long? = null
) : Serializable {
    /**
     * A field left null appears as its name followed by null, so an unset checksum shows as
     * "md5:null;".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHH5VersionItem").append("\t")
        sb.append("versionName:" + versionName).append(";")
        sb.append("versionCode:" + versionCode).append(";")
        sb.append("androidAppVersionCode:" + androidAppVersionCode).append(";")
        sb.append("iosAppVersionCode:" + iosAppVersionCode).append(";")
        sb.append("url:" + url).append(";")
        sb.append("md5:" + md5).append(";")
        sb.append("notes:" + notes).append(";")
        sb.append("updateTime:" + updateTime).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
