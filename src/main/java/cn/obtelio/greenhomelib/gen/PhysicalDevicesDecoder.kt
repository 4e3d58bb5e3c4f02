/*
 * Decodes a string into GHGetPhysicalDevicesQ through JsonUtil, returning its nullable result
 * unchanged.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object PhysicalDevicesDecoder : (String) -> GHGetPhysicalDevicesQ? {
    override fun invoke(subStr: String): GHGetPhysicalDevicesQ? {
        return JsonUtil.decodeGHGetPhysicalDevicesQ(subStr)
    }
}
