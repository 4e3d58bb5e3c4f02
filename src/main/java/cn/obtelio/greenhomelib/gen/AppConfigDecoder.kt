/*
 * Function object that hands the whole string to JsonUtil and returns its GHAppConfig, possibly
 * null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object AppConfigDecoder: (String)-> GHAppConfig? {
    override fun invoke(subStr: String): GHAppConfig? {
        return JsonUtil.decodeGHAppConfig(subStr)
    }
}
