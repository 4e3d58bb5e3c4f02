/*
 * Serializable link between a user and an apartment in a community, tagged with the verification
 * type; all five fields are nullable and default to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAuthUserApartment(
    var id: String? = null,
    /**
     * 用户编码
     */
    var userCode: String? = null,
    /**
     * 所在社区编码
     */
    var communityCode: String? = null,
    /**
     * 所在房屋编码
     */
    var apartmentCode: String? = null,
    /**
     * 认证类型
     */
    var type: GHIdentifyType? = null
) : Serializable {

    override fun toString(): String {
        return "[ Class: GHAuthUserApartment\tid:$id;userCode:$userCode;communityCode:$communityCode;apartmentCode:$apartmentCode;type:$type; ]"
    }
}
