/*
 * Gathers the fields for adding a co-resident, all optional and defaulting to null. apartmentId is
 * an array, so one request can name several dwellings, and type is taken from GHFamilyType.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
@DESC 添加同住人参数
 */
open class GHAddResidentP(
        var phone: String? = null,     //账户名
        var name: String? = null,     //名字
        var identification: String? = null,     //身份证号
        var apartmentId: Array<String>? = null,     //住宅id
        var type: GHFamilyType? = null     //家庭类型
) : Serializable {

    /**
     * apartmentId prints as the array's identity text, not its ids.
     */
    override fun toString(): String {
        val s = StringBuffer()
                .append("[ Class: GHAddResidentP").append("\t")
                .append("phone:" + phone).append(";")
                .append("name:" + name).append(";")
                .append("identification:" + identification).append(";")
                .append("apartmentId:" + apartmentId).append(";")
                .append("type:" + type).append(";")
                .append(" ]")

        return s.toString()
    }
}
