/*
 * Holds the arguments for adding a tenant. Unlike GHAddResidentP, all four properties are non-null
 * Strings with no defaults, and apartmentId names a single dwelling, so every value has to be
 * given when constructing.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
@DESC 添加租客参数
 */
open class GHAddTenantP(
        var phone: String,     //帐号
        var name: String,     //名字
        var identification: String,     //身份证号
        var apartmentId: String     //住宅id
) : Serializable {

    override fun toString(): String {
        val s = StringBuffer()
                .append("[ Class: GHAddTenantP").append("\t")
                .append("phone:" + phone).append(";")
                .append("name:" + name).append(";")
                .append("identification:" + identification).append(";")
                .append("apartmentId:" + apartmentId).append(";")
                .append(" ]")

        return s.toString()
    }
}
