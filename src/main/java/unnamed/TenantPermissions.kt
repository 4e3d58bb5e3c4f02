package unnamed

import cn.obtelio.greenhomelib.gen.GHTenantInfo

/**
 * Implemented by GHTenantInfo, which hands itself in.
 */
interface TenantPermissions {
    val gHTenantInfo: GHTenantInfo
}
