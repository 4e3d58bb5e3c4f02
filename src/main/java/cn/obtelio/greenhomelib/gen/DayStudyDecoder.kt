/*
 * Function object returning JsonUtil's GHDayStudyInfo decode of the input, possibly null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object DayStudyDecoder: (String)-> GHDayStudyInfo? {
    override fun invoke(subStr: String): GHDayStudyInfo? {
        return JsonUtil.decodeGHDayStudyInfo(subStr)
    }
}
