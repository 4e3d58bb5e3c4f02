package cn.obtelio.greenhomelib.utils

import org.json.JSONArray
import org.json.JSONObject
import unnamed.StringUtils
import unnamed.UnaryFunction

class JsonUtil {

    companion object {

        /**
         *  获取JsonObject元素值
         */
        fun getString(jsonObj: JSONObject, key: String): String? =
                when (jsonObj.has(key) && !jsonObj.isNull(key)) {
                    // A missing key and an explicit JSON null both give null.
                    false -> null
                    else -> jsonObj.getString(key)
                }

        /**
         * The numeric and boolean getters also return null when the value's string form is empty,
         * so "" never reaches getInt. Other text that cannot be coerced still throws
         * JSONException.
         */
        fun getInt(jsonObj: JSONObject, key: String): Int? =
                when (jsonObj.has(key) && !jsonObj.isNull(key) && !StringUtils.isEmpty(jsonObj.getString(key))) {
                    false -> null
                    else -> jsonObj.getInt(key)
                }

        fun getLong(jsonObj: JSONObject, key: String): Long? =
                when (jsonObj.has(key) && !jsonObj.isNull(key) && !StringUtils.isEmpty(jsonObj.getString(key))) {
                    false -> null
                    else -> jsonObj.getLong(key)
                }

        /**
         * The value is read as a double and narrowed, so digits beyond float precision are lost.
         */
        fun getFloat(jsonObj: JSONObject, key: String): Float? =
                when (jsonObj.has(key) && !jsonObj.isNull(key) && !StringUtils.isEmpty(jsonObj.getString(key))) {
                    false -> null
                    else -> jsonObj.getDouble(key).toFloat()
                }

        fun getBoolean(jsonObj: JSONObject, key: String): Boolean? =
                when (jsonObj.has(key) && !jsonObj.isNull(key) && !StringUtils.isEmpty(jsonObj.getString(key))) {
                    false -> null
                    else -> jsonObj.getBoolean(key)
                }

        fun getObject(jsonObj: JSONObject, key: String): Any? =
                when (jsonObj.has(key) && !jsonObj.isNull(key)) {
                    false -> null
                    else -> jsonObj.get(key)
                }

        /**
         * Elements are encoded and appended in input order, so index i of the result matches
         * model[i].
         */
        fun <T> toJsonArray(model: Array<T>, encode: UnaryFunction<T, Any?>): JSONArray {
            JSONArray().let { jsonArray ->
                model.mapTo(mutableListOf()) { itModel -> encode(itModel) }
                        .forEach { jsonArray.put(it) }
                return jsonArray
            }
        }

    }
}
