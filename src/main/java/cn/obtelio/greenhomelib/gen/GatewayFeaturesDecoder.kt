/*
 * Function object returning JsonUtil's GHGetGatewayFeaturesQ decode of the whole input string,
 * possibly null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object GatewayFeaturesDecoder: (String)-> GHGetGatewayFeaturesQ? {
    override fun invoke(subStr: String): GHGetGatewayFeaturesQ? {
        return JsonUtil.decodeGHGetGatewayFeaturesQ(subStr)
    }
}
