/*
 * Function object returning JsonUtil's GHH5VersionItem decode of the input string, possibly null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object WebLatestVersionDecoder: (String)-> GHH5VersionItem? {
    override fun invoke(subStr: String): GHH5VersionItem? {
        return JsonUtil.decodeGHH5VersionItem(subStr)
    }
}
