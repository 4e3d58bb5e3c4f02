/*
 * Wraps JsonUtil.encodeGHDevicePropertyItem as a function object, passing the encoded value back
 * without change.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DevicePropertyItemEncoder : (cn.obtelio.greenhomelib.gen.GHDevicePropertyItem) -> Any? {
    override fun invoke(subModel: GHDevicePropertyItem): Any? {
        return JsonUtil.encodeGHDevicePropertyItem(subModel)
    }
}
