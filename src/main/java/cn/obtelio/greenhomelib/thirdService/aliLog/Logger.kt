/*
 * Forwards app logging to android.util.Log. The short names d, i, w and e write directly, and the
 * aliases debug, info and log route through them.
 */
package cn.obtelio.greenhomelib.thirdService.aliLog

import android.util.Log

/**
 * App log: writes through android.util.Log.
 */
object Logger {
    /**
     * A null message is written as the text "null" instead of being passed on to Log.
     */
    @JvmStatic fun d(tag: String?, message: String?) { Log.d(tag, message ?: "null") }
    @JvmStatic fun debug(tag: String?, message: String?) = d(tag, message)
    @JvmStatic fun i(tag: String?, message: String?) { Log.i(tag, message ?: "null") }
    @JvmStatic fun info(tag: String?, message: String?) = i(tag, message)
    /**
     * log writes at info level, exactly like info and i.
     */
    @JvmStatic fun log(tag: String?, message: String?) = i(tag, message)
    @JvmStatic fun w(tag: String?, message: String?) { Log.w(tag, message ?: "null") }
    @JvmStatic fun e(tag: String?, message: String?) { Log.e(tag, message ?: "null") }
}
