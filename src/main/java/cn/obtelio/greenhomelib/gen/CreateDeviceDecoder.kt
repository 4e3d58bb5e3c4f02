/*
 * Decodes a string into GHCreateDeviceQ through JsonUtil, returning its nullable result as is.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object CreateDeviceDecoder : (String) -> GHCreateDeviceQ? {
    override fun invoke(subStr: String): GHCreateDeviceQ? {
        return JsonUtil.decodeGHCreateDeviceQ(subStr)
    }
}
