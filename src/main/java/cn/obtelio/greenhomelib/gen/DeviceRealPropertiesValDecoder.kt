/*
 * Decodes a string into GHGetDeviceRealPropertiesValQ through JsonUtil, returning its nullable
 * result without change.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DeviceRealPropertiesValDecoder : (String) -> GHGetDeviceRealPropertiesValQ? {
    override fun invoke(subStr: String): GHGetDeviceRealPropertiesValQ? {
        return JsonUtil.decodeGHGetDeviceRealPropertiesValQ(subStr)
    }
}
