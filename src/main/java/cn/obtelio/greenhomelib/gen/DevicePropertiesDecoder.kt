/*
 * Decodes a string into GHGetDevicePropertiesQ through JsonUtil, returning its nullable result
 * unchanged.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DevicePropertiesDecoder : (String) -> GHGetDevicePropertiesQ? {
    override fun invoke(subStr: String): GHGetDevicePropertiesQ? {
        return JsonUtil.decodeGHGetDevicePropertiesQ(subStr)
    }
}
