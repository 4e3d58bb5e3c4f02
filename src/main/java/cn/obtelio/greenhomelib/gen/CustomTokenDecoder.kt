/*
 * Function object returning JsonUtil's GHYsAccessToken decode of the input, possibly null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object CustomTokenDecoder: (String)-> GHYsAccessToken? {
    override fun invoke(subStr: String): GHYsAccessToken? {
        return JsonUtil.decodeGHYsAccessToken(subStr)
    }
}
