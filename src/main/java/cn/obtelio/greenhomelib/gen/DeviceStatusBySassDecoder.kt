/*
 * Decodes a string into GHGetDeviceStatusBySassQ through JsonUtil, returning its nullable result
 * without change.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DeviceStatusBySassDecoder : (String) -> GHGetDeviceStatusBySassQ? {
    override fun invoke(subStr: String): GHGetDeviceStatusBySassQ? {
        return JsonUtil.decodeGHGetDeviceStatusBySassQ(subStr)
    }
}
