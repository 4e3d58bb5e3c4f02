/*
 * Holds face record data: two Long timestamps and two image strings, all nullable, mutable and
 * null by default. It is Serializable, and toString builds a one-line dump for logs.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 脸部信息
 *
 * @property createTime 创建时间
 * @property updateTime 更新时间
 * @property faceUrl 人脸图片地址
 * @property faceImageKey 人脸图片key
 */
open class GHFaceInfo(
    var createTime: Long? = null,
    var updateTime: Long? = null,
    var faceUrl: String? = null,
    var faceImageKey: String? = null
) : Serializable {
    /**
     * Null fields print as the text null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHFaceInfo").append("\t")
            .append("createTime:" + createTime).append(";")
            .append("updateTime:" + updateTime).append(";")
            .append("faceUrl:" + faceUrl).append(";")
            .append("faceImageKey:" + faceImageKey).append(";")
            .append(" ]").toString()
    }
}
