/*
 * Encodes a GHDeviceProperty through JsonUtil.encodeGHDeviceProperty, so its output matches
 * RealPropertiesValPItemEncoder for the same input.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object RealPropertiesValQItemEncoder : (cn.obtelio.greenhomelib.gen.GHDeviceProperty) -> Any? {
    override fun invoke(subModel: GHDeviceProperty): Any? {
        return JsonUtil.encodeGHDeviceProperty(subModel)
    }
}
