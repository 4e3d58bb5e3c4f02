/*
 * A match-code record that ties a brand, region, service provider and remote together for one
 * device type, with rank holding the match code and an optional nested GHRemoteController carrying
 * full key data.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 匹配码实体
 */
open class GHRemoteTestCode(
    /** ID [必填] */
    var brandRemoteRelId: String? = null,
    var deviceTypeId: GHRcsDeviceTypeId? = null,
    var brandId: String? = null,
    /** ID,如果为空则未中控绑定 */
    var spRemoteRelId: String? = null,
    var regionId: String? = null,
    /** ID */
    var serviceProviderId: String? = null,
    /** 匹配码 */
    var rank: String? = null,
    var remoteId: String? = null,
    /** 遥控器详情 [可选] */
    var remoteController: GHRemoteController? = null,
) : Serializable {
    /**
     * The nested remoteController is printed through its own toString, so the output embeds a
     * whole [ Class: GHRemoteController ... ] block, or remoteController:null when it is unset.
     */
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHRemoteTestCode").append("\t")
            .append("brandRemoteRelId:" + brandRemoteRelId).append(";")
            .append("deviceTypeId:" + deviceTypeId).append(";")
            .append("brandId:" + brandId).append(";")
            .append("spRemoteRelId:" + spRemoteRelId).append(";")
            .append("regionId:" + regionId).append(";")
            .append("serviceProviderId:" + serviceProviderId).append(";")
            .append("rank:" + rank).append(";")
            .append("remoteId:" + remoteId).append(";")
            .append("remoteController:" + remoteController).append(";")
            .append(" ]")
            .toString()
    }
}
