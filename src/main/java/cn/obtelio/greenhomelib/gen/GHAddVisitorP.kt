/*
 * Collects a visitor registration in which name, phone and count are required, with count a
 * non-null Int that has no range check. The car plate and the time window may be left null, and
 * nothing here checks that startTime comes before endTime.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
@DESC 添加访客参数
 */
open class GHAddVisitorP(
        var name: String,     //姓名
        var phone: String,     //手机号
        var count: Int,     //数量
        var carPlateNo: String? = null,     //车牌
        var startTime: Long? = null,     //开始时间
        var endTime: Long? = null     //结束时间
) : Serializable {

    override fun toString(): String {
        val s = StringBuffer()
                .append("[ Class: GHAddVisitorP").append("\t")
                .append("name:" + name).append(";")
                .append("phone:" + phone).append(";")
                .append("count:" + count).append(";")
                .append("carPlateNo:" + carPlateNo).append(";")
                .append("startTime:" + startTime).append(";")
                .append("endTime:" + endTime).append(";")
                .append(" ]")

        return s.toString()
    }
}
