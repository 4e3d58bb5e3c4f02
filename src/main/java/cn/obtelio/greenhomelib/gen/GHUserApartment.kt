/*
 * Holds one user's link to an apartment as a mutable, serializable record with an identifier,
 * resident type, the apartment, a default flag and an expiry. It implements
 * GHUserApartmentInterface by exposing itself through gHUserApartment, and toString writes out
 * every field.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.service.impl.GHUserApartmentInterface
import java.io.Serializable

open class GHUserApartment(
        /**
         * 	用户房产ID	房产ID（注意房产编号不是楼栋，是具体的某个房间）
         */
        var id: String? = null,
        /**
         * 身份类型
         */
        var type: GHResidentType? = null,
        /**
         * 房产
         */
        var apartment: GHApartment? = null,
        /**
         * 是否是默认房产
         */
        var isDefault: Boolean? = null,
        /**
         * 过期时间
         */
        var expiredTime: Long? = null
): GHUserApartmentInterface,Serializable{

    // The interface's default methods work on this instance
    override val gHUserApartment = this

    override fun toString(): String {
        // Each field is joined by string concatenation, so a null field prints as the text null,
        // e.g. "id:null;".
        val result = StringBuffer().append("[ Class: GHUserApartment").append("\t")
                .append("id:"+id).append(";")
                .append("type:"+type).append(";")
                .append("apartment:"+apartment).append(";")
                .append("isDefault:"+isDefault).append(";")
                .append("expiredTime:"+expiredTime).append(";")
                .append(" ]").toString()
        return result
    }
}
