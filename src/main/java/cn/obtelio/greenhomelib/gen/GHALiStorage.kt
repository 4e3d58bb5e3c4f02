/*
 * Holds storage settings: an endpoint, a general bucket name, separate public and private bucket
 * names and an access key pair, all nullable and mutable. It can be passed on as Serializable
 * data.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHALiStorage constructor(
    /** EndPoint */
    var endPoint: String? = null,
    /** 存储桶 */
    var bucketName: String? = null,
    /** AK */
    var accessKey: String? = null,
    /** AS */
    var accessSecret: String? = null,
    /** 公共存储桶 */
    var publicBucketName: String? = null,
    /** 私有存储桶 */
    var privateBucketName: String? = null,

) : Serializable {

    /**
     * Fields print in declaration order as name:value; entries, wrapped in brackets after the
     * class name and a tab.
     */
    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("[ Class: GHALiStorage").append("\t")
        buffer.append("endPoint:" + endPoint).append(";")
        buffer.append("bucketName:" + bucketName).append(";")
        buffer.append("accessKey:" + accessKey).append(";")
        buffer.append("accessSecret:" + accessSecret).append(";")
        buffer.append("publicBucketName:" + publicBucketName).append(";")
        buffer.append("privateBucketName:" + privateBucketName).append(";")
        buffer.append(" ]")
        return buffer.toString()
    }
}
