/*
 * Wraps JsonUtil.encodeGHControlOption as a (GHControlOption) -> Any? function object, returning
 * its encoded value unchanged.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object ControlOptionEncoder : (cn.obtelio.greenhomelib.gen.GHControlOption) -> Any? {
    override fun invoke(subModel: GHControlOption): Any? {
        return JsonUtil.encodeGHControlOption(subModel)
    }
}
