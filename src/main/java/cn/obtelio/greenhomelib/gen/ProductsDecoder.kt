/*
 * Decodes a string into GHProductResult through JsonUtil, returning its nullable result.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object ProductsDecoder : (String) -> GHProductResult? {
    override fun invoke(subStr: String): GHProductResult? {
        return JsonUtil.decodeGHProductResult(subStr)
    }
}
