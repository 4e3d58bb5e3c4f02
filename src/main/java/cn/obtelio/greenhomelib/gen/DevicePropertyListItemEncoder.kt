/*
 * Encodes one GHDeviceProperty through JsonUtil.encodeGHDeviceProperty, the same call both
 * RealPropertiesVal item encoders make.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DevicePropertyListItemEncoder : (cn.obtelio.greenhomelib.gen.GHDeviceProperty) -> Any? {
    override fun invoke(subModel: GHDeviceProperty): Any? {
        return JsonUtil.encodeGHDeviceProperty(subModel)
    }
}
