/*
 * Decodes a string into GHModifyPhysicalDevicesQ through JsonUtil, returning its nullable result
 * without change.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object ModifyPhysicalDevicesDecoder : (String) -> GHModifyPhysicalDevicesQ? {
    override fun invoke(subStr: String): GHModifyPhysicalDevicesQ? {
        return JsonUtil.decodeGHModifyPhysicalDevicesQ(subStr)
    }
}
