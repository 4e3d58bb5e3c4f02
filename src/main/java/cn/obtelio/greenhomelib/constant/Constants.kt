package cn.obtelio.greenhomelib.constant

object Constants {
    var baseUrl = "https://service.example/api"
    val INVALID_ID = -1
    val DEFAULT_MODE = 2

    object AppUtils {
        /**
         * Stays INVALID_ID (-1) until something assigns a real status.
         */
        var status = INVALID_ID
    }
}
