/*
 * Wraps a single shared Gson instance with default settings. Parse failures return null instead of
 * throwing, and toJson maps a null input to null.
 */
package cn.obtelio.greenhomelib.utils

import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object JsonUtils {

    private val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun <T> fromJson(json: String, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            // Only this Class overload logs the failure message; the Type overload swallows it
            // silently.
            Logger.debug("`JsonUtils.kt`", e.message)
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String, classOfT: Type): T? {
        return try {
            // The Type overload serves generic targets, and the result is cast unchecked to T.
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toJson(o: Any?): String? {
        return if (o == null) null else gson.toJson(o)
    }

}
