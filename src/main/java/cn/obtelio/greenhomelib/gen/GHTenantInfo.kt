/*
 * Pairs a tenant id with its GHAccountInfo and satisfies TenantPermissions by handing back the
 * object itself.
 */
package cn.obtelio.greenhomelib.gen

import unnamed.TenantPermissions
import java.io.Serializable

open class GHTenantInfo
(

    var id: String? = null,
    var accountInfo: GHAccountInfo? = null

) : TenantPermissions,Serializable {
    // Set once at construction to this instance, so it always reflects the current id and
    // accountInfo.
    override val gHTenantInfo: GHTenantInfo = this


    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHTenantInfo").append("\t")
            .append("id:" + this.id).append(";").
            append("accountInfo:" + this.accountInfo).append(";").
            append(" ]").toString()
    }
}
