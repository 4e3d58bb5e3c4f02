/*
 * Function object returning JsonUtil's GHHouseKeeper decode of the input string, possibly null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object HouseKeeperDecoder: (String)-> GHHouseKeeper? {
    override fun invoke(subStr: String): GHHouseKeeper? {
        return JsonUtil.decodeGHHouseKeeper(subStr)
    }
}
