/*
 * Wraps JsonUtil.encodeGHPanelKey as a (GHPanelKey) -> Any? function object.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object PanelKeyEncoder : (cn.obtelio.greenhomelib.gen.GHPanelKey) -> Any? {
    override fun invoke(subModel: GHPanelKey): Any? {
        return JsonUtil.encodeGHPanelKey(subModel)
    }
}
