/*
 * Holds four optional values (device type, brand, service provider and region), each defaulting to
 * null, so callers can set any subset of them. toString appends all four in declaration order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetTestCodesP(
    /** 设备类型 */
    var deviceTypeId: GHRcsDeviceTypeId? = null,

    /** 品牌ID */
    var brandId: String? = null,

    /** 服务商 */
    var serviceProviderId: String? = null,

    /** 地区 */
    var regionId: String? = null
) : Serializable {
    /**
     * With only brandId set to "7", the result is "[ Class: GHGetTestCodesP", a tab, then
     * "deviceTypeId:null;brandId:7;serviceProviderId:null;regionId:null; ]".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHGetTestCodesP").append("\t")
        sb.append("deviceTypeId:" + deviceTypeId).append(";")
        sb.append("brandId:" + brandId).append(";")
        sb.append("serviceProviderId:" + serviceProviderId).append(";")
        sb.append("regionId:" + regionId).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
