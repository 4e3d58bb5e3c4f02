/*
 * Stores one visitor's record: identity, phone, car plate, the start and end of the visit window
 * as Long values, the access type with its resource, and a visit count. It implements
 * GHVisitorInfoInterface from the unnamed package by exposing itself through gHVisitorInfo.
 * Because that property is this same object, the interface works on the live fields rather than on
 * a copy.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable
import unnamed.GHVisitorInfoInterface

/**
 * 访客信息
 */
open class GHVisitorInfo(
        /**
         * 	访客ID
         */
        var id: String? = null,
        /**
         * 名称	访客名称
         */
        var name: String? = null,
        /**
         * 手机号码
         */
        var phone: String? = null,
        /**
         * 车牌
         */
        var carPlateNo: String? = null,
        /**
         * 开始时间
         */
        var startTime: Long? = null,
        /**
         * 结束时间
         */
        var endTime: Long? = null,
        /**
         * 	权限类型
         */
        var accessType: GHVisitorAccessType? = null,
        /**
         * 权限资源
         */
        var accessResource: String? = null,
        /**
         * 访问次数
         */
        var count: Int? = null
): GHVisitorInfoInterface,Serializable{

    // The interface's default methods work on this instance
    override val gHVisitorInfo = this

    override fun toString(): String {
        // Fields print in constructor order, and accessType prints by its constant name, e.g.
        // accessType:QR;.
        val result = StringBuffer().append("[ Class: GHVisitorInfo").append("\t")
                .append("id:"+id).append(";")
                .append("name:"+name).append(";")
                .append("phone:"+phone).append(";")
                .append("carPlateNo:"+carPlateNo).append(";")
                .append("startTime:"+startTime).append(";")
                .append("endTime:"+endTime).append(";")
                .append("accessType:"+accessType).append(";")
                .append("accessResource:"+accessResource).append(";")
                .append("count:"+count).append(";")
                .append(" ]").toString()
        return result
    }
}
