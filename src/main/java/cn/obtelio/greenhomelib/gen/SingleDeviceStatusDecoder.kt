/*
 * Decodes a string into GHGetSingleDeviceStatusQ through JsonUtil, returning its nullable result
 * without change.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object SingleDeviceStatusDecoder : (String) -> GHGetSingleDeviceStatusQ? {
    override fun invoke(subStr: String): GHGetSingleDeviceStatusQ? {
        return JsonUtil.decodeGHGetSingleDeviceStatusQ(subStr)
    }
}
