/*
 * Serializable record of one identity verification request: the apartment and community it
 * concerns, its type and audit status, a result message, and creation and audit times as nullable
 * Long values.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHAuthIdentifyRecord(
    var id: String? = null,

    var apartmentCode: String? = null,

    var apartmentFullName: String? = null,

    var communityCode: String? = null,

    var communityName: String? = null,

    var type: GHIdentifyType? = null,

    var status: GHAuditResultType? = null,

    var resultMsg: String? = null,

    var createTime: Long? = null,

    var auditTime: Long? = null
) : Serializable {

    /**
     * Prints every field on one line, so a null field appears as "null".
     */
    override fun toString(): String {
        return "[ Class: GHAuthIdentifyRecord\tid:$id;apartmentCode:$apartmentCode;apartmentFullName:$apartmentFullName;communityCode:$communityCode;communityName:$communityName;type:$type;status:$status;resultMsg:$resultMsg;createTime:$createTime;auditTime:$auditTime; ]"
    }
}
