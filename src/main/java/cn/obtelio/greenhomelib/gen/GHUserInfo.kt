/*
 * Carries a user's profile as a mutable, serializable record of nullable strings: nickname, code,
 * phone, avatar, face image link and key, and user id. It implements GHUserInfoInterface by
 * handing over itself, so members reached through gHUserInfo read and change these same fields.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.service.impl.GHUserInfoInterface
import java.io.Serializable

open class GHUserInfo(
        /**
         * 昵称
         */
        var name: String? = null,
        /**
         * 编号
         */
        var code: String? = null,
        /**
         * 电话
         */
        var mobilePhone: String? = null,
        /**
         * 头像	URL
         */
        var avatar: String? = null,
        /**
         * 人脸URL
         */
        var faceUrl: String? = null,
        /**
         * 人脸ID
         */
        var faceImageKey: String? = null,
        /**
         * 用户id
         */
        var userId: String? = null
): GHUserInfoInterface,Serializable{

    // The interface's default methods work on this instance
    override val gHUserInfo = this

    override fun toString(): String {
        // Fields print in declaration order as name:value; pairs, and concatenation turns a null
        // value into the text null.
        val result = StringBuffer().append("[ Class: GHUserInfo").append("\t")
                .append("name:"+name).append(";")
                .append("code:"+code).append(";")
                .append("mobilePhone:"+mobilePhone).append(";")
                .append("avatar:"+avatar).append(";")
                .append("faceUrl:"+faceUrl).append(";")
                .append("faceImageKey:"+faceImageKey).append(";")
                .append("userId:"+userId).append(";")
                .append(" ]").toString()
        return result
    }
}
