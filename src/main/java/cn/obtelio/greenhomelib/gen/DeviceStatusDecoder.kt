/*
 * Decodes a string into GHGetDeviceStatusQ through JsonUtil, returning its nullable result.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DeviceStatusDecoder : (String) -> GHGetDeviceStatusQ? {
    override fun invoke(subStr: String): GHGetDeviceStatusQ? {
        return JsonUtil.decodeGHGetDeviceStatusQ(subStr)
    }
}
