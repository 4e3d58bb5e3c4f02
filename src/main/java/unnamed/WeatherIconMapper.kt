/*
 * Turns a weather condition code string into an Android mipmap resource ID, for use wherever a
 * weather icon is shown. The lookup is a single stateless function with no setup, so callers can
 * use it from any thread and in any order.
 */
package unnamed

import com.obtelio.gwh.pro.R

object WeatherIconMapper {
    // Maps a weather condition code to its icon; null or unknown codes fall back to ic_weather_999.
    @JvmStatic
    fun getWeatherIconRes(code: String?): Int {
        // The when compares strings with equals, so the code must match exactly: "305" gives
        // ic_weather_305, but " 305", "0305" or 305 sent as another format falls through to
        // ic_weather_999. Each literal appears once, so the order and grouping of branches does
        // not change the result. The explicit "999" branch returns the same icon as else. To
        // support a new code, add a branch and a matching mipmap; an unmapped code silently shows
        // the fallback icon.
        return when (code) {
            "100" -> R.mipmap.ic_weather_100
            "101" -> R.mipmap.ic_weather_101
            "102" -> R.mipmap.ic_weather_102
            "103" -> R.mipmap.ic_weather_103
            "104" -> R.mipmap.ic_weather_104

            "150" -> R.mipmap.ic_weather_150
            "153" -> R.mipmap.ic_weather_153
            "154" -> R.mipmap.ic_weather_154

            "300" -> R.mipmap.ic_weather_300
            "301" -> R.mipmap.ic_weather_301
            "302" -> R.mipmap.ic_weather_302
            "303" -> R.mipmap.ic_weather_303
            "304" -> R.mipmap.ic_weather_304
            "305" -> R.mipmap.ic_weather_305
            "306" -> R.mipmap.ic_weather_306
            "307" -> R.mipmap.ic_weather_307
            "308" -> R.mipmap.ic_weather_308
            "309" -> R.mipmap.ic_weather_309
            "399" -> R.mipmap.ic_weather_399

            "310" -> R.mipmap.ic_weather_310
            "311" -> R.mipmap.ic_weather_311
            "312" -> R.mipmap.ic_weather_312
            "313" -> R.mipmap.ic_weather_313

            "350" -> R.mipmap.ic_weather_350
            "351" -> R.mipmap.ic_weather_351

            "314" -> R.mipmap.ic_weather_314
            "315" -> R.mipmap.ic_weather_315
            "316" -> R.mipmap.ic_weather_316
            "317" -> R.mipmap.ic_weather_317
            "318" -> R.mipmap.ic_weather_318

            "400" -> R.mipmap.ic_weather_400
            "401" -> R.mipmap.ic_weather_401
            "402" -> R.mipmap.ic_weather_402
            "403" -> R.mipmap.ic_weather_403
            "404" -> R.mipmap.ic_weather_404
            "405" -> R.mipmap.ic_weather_405
            "406" -> R.mipmap.ic_weather_406
            "407" -> R.mipmap.ic_weather_407
            "408" -> R.mipmap.ic_weather_408
            "409" -> R.mipmap.ic_weather_409
            "410" -> R.mipmap.ic_weather_410

            "456" -> R.mipmap.ic_weather_456
            "457" -> R.mipmap.ic_weather_457
            "499" -> R.mipmap.ic_weather_499

            "500" -> R.mipmap.ic_weather_500
            "501" -> R.mipmap.ic_weather_501
            "502" -> R.mipmap.ic_weather_502

            "510" -> R.mipmap.ic_weather_510
            "511" -> R.mipmap.ic_weather_511
            "512" -> R.mipmap.ic_weather_512
            "513" -> R.mipmap.ic_weather_513
            "514" -> R.mipmap.ic_weather_514
            "515" -> R.mipmap.ic_weather_515

            "503" -> R.mipmap.ic_weather_503
            "504" -> R.mipmap.ic_weather_504
            "507" -> R.mipmap.ic_weather_507
            "508" -> R.mipmap.ic_weather_508
            "509" -> R.mipmap.ic_weather_509

            "600" -> R.mipmap.ic_weather_600

            "999" -> R.mipmap.ic_weather_999

            else -> R.mipmap.ic_weather_999
        }
    }
}
