/*
 * Function object returning JsonUtil's GHWmAccessToken decode of the input string, possibly null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object WmAccessTokenDecoder : (String) -> GHWmAccessToken? {
    override fun invoke(subStr: String): GHWmAccessToken? {
        return JsonUtil.decodeGHWmAccessToken(subStr)
    }
}
