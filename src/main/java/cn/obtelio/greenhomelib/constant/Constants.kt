package cn.obtelio.greenhomelib.constant

object Constants {
    var baseUrl = "https://service.example/api"
    // Camera-cloud and mall hosts, read when their first request is built (like baseUrl).
    var ysBaseUrl = "https://open.ys7.com"
    var wmBaseUrl = "https://dopen.weimob.com"
    @get:JvmName("getInvalidId") val INVALID_ID = -1
    @get:JvmName("getDefaultMode") val DEFAULT_MODE = 2

    object AppUtils {
        /**
         * Stays INVALID_ID (-1) until something assigns a real status.
         */
        var status = INVALID_ID
    }
}
