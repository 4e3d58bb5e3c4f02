/*
 * Holds a video stream's path, stream code and expiry time as a nullable, mutable, serializable
 * record, and toString lists each field.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHVideoStream(
        /**
         * 流路径
         */
        var path: String? = null,
        /**
         * 流code
         */
        var streamCode: String? = null,
        /**
         * 过期时间
         */
        var expiredTime: Long? = null
): Serializable{


    override fun toString(): String {
        val result = StringBuffer().append("[ Class: GHVideoStream").append("\t")
                .append("path:"+path).append(";")
                .append("streamCode:"+streamCode).append(";")
                .append("expiredTime:"+expiredTime).append(";")
                .append(" ]").toString()
        return result
    }
}
