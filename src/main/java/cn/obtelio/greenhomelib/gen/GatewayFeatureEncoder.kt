/*
 * Function object that encodes a GHGatewayFeature through JsonUtil; the result is nullable Any.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object GatewayFeatureEncoder: (GHGatewayFeature)->Any? {
    override fun invoke(subModel: GHGatewayFeature): Any? {
        return JsonUtil.encodeGHGatewayFeature(subModel)
    }
}
