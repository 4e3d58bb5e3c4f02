/*
 * Encodes a GHDeviceProperty through JsonUtil.encodeGHDeviceProperty, so its output matches the
 * other two property encoders.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object RealPropertiesValPItemEncoder : (cn.obtelio.greenhomelib.gen.GHDeviceProperty) -> Any? {
    override fun invoke(subModel: GHDeviceProperty): Any? {
        return JsonUtil.encodeGHDeviceProperty(subModel)
    }
}
