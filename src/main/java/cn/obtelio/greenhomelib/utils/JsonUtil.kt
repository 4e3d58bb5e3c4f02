/*
 * Null-tolerant readers for org.json JSONObject values, plus helpers that encode and decode
 * arrays. Each reader returns null when the key is missing or holds JSON null. The numeric and
 * boolean readers also return null when StringUtils.isEmpty reports the value's text as empty.
 * Otherwise the reader defers to the typed org.json getter, which throws JSONException when the
 * value cannot be converted. The alias and extension functions all route back to these same
 * readers and to toJsonArray.
 */
package cn.obtelio.greenhomelib.utils

import org.json.JSONArray
import org.json.JSONObject
import unnamed.StringUtils

class JsonUtil {

    companion object {

        /**
         *  获取JsonObject元素值
         */
        fun getString(jsonObj: JSONObject, key: String): String? =
                when (jsonObj.has(key) && !jsonObj.isNull(key)) {
                    false -> null
                    else -> jsonObj.getString(key)
                }

        /**
         * The emptiness check reads the value as text first. A number such as 5 passes as "5", and
         * an empty string gives null instead of throwing. A non-numeric string such as "abc" still
         * makes getInt throw.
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
         * The value is read as a double and then narrowed, so precision can be lost, for example
         * 0.1 becomes 0.1f.
         */
        fun getFloat(jsonObj: JSONObject, key: String): Float? =
                when (jsonObj.has(key) && !jsonObj.isNull(key) && !StringUtils.isEmpty(jsonObj.getString(key))) {
                    false -> null
                    else -> jsonObj.getDouble(key).toFloat()
                }

        /**
         * A value that org.json cannot read as a boolean throws JSONException rather than
         * returning null.
         */
        fun getBoolean(jsonObj: JSONObject, key: String): Boolean? =
                when (jsonObj.has(key) && !jsonObj.isNull(key) && !StringUtils.isEmpty(jsonObj.getString(key))) {
                    false -> null
                    else -> jsonObj.getBoolean(key)
                }

        /**
         * The raw stored value is returned uncast. It may be a JSONObject, a JSONArray, a String,
         * a Number or a Boolean.
         */
        fun getObject(jsonObj: JSONObject, key: String): Any? =
                when (jsonObj.has(key) && !jsonObj.isNull(key)) {
                    false -> null
                    else -> jsonObj.get(key)
                }

        /**
         * The encoded values are collected into a list first and then appended in the same order
         * as the input array.
         */
        fun <T> toJsonArray(model: Array<T>, encode: (T) -> Any?): JSONArray {
            JSONArray().let { jsonArray ->
                model.mapTo(mutableListOf()) { itModel -> encode(itModel) }
                        .forEach { jsonArray.put(it) }
                // This return exits toJsonArray itself, not just the let block.
                return jsonArray
            }
        }

        // The same reads and writes under the names the decoders and encoders use.
        fun getStringOrNull(jsonObj: JSONObject, key: String): String? = getString(jsonObj, key)
        fun optString(jsonObj: JSONObject, key: String): String? = getString(jsonObj, key)
        fun readString(jsonObj: JSONObject, key: String): String? = getString(jsonObj, key)
        fun getIntOrNull(jsonObj: JSONObject, key: String): Int? = getInt(jsonObj, key)
        fun readInt(jsonObj: JSONObject, key: String): Int? = getInt(jsonObj, key)
        fun readLong(jsonObj: JSONObject, key: String): Long? = getLong(jsonObj, key)
        fun getBool(jsonObj: JSONObject, key: String): Boolean? = getBoolean(jsonObj, key)
        fun readBoolean(jsonObj: JSONObject, key: String): Boolean? = getBoolean(jsonObj, key)
        fun getValueOrNull(jsonObj: JSONObject, key: String): Any? = getObject(jsonObj, key)
        /**
         * JvmName is required because this extension compiles to the same JVM signature,
         * getStringOrNull(JSONObject, String), as the companion function above.
         */
        @JvmName("getStringOrNullOf")
        fun JSONObject.getStringOrNull(key: String): String? = getString(this, key)
        fun JSONObject.getStringValue(key: String): String? = getString(this, key)
        fun JSONObject.getValue(key: String): Any? = getObject(this, key)

        fun <T> encodeArray(model: Array<T>, encode: (T) -> Any?): JSONArray = toJsonArray(model, encode)
        fun <T> toJSONArray(model: Array<T>, encode: (T) -> Any?): JSONArray = toJsonArray(model, encode)
        /**
         * The JvmName prevents a JVM signature clash with toJsonArray(Array, Function1). The body
         * resolves to the two-argument overload, not to this extension, so it does not recurse.
         */
        @JvmName("toJsonArrayOf")
        fun <T> Array<T>.toJsonArray(encode: (T) -> Any?): JSONArray = toJsonArray(this) { encode(it) }

        /**
         * Decodes a JSON array text element by element; elements that decode to null are left out.
         * Null or malformed text gives null.
         */
        inline fun <reified T> decodeArray(json: String?, decode: (String) -> T?): Array<T>? = try {
            // Each element is passed to decode as its string form. Nested objects arrive as JSON
            // text and strings arrive unquoted. For example, ["a",{"b":1}] calls decode("a") and
            // then decode("{\"b\":1}").
            val jsonArray = JSONArray(json)
            (0 until jsonArray.length()).mapNotNull { decode(jsonArray.get(it).toString()) }.toTypedArray()
        } catch (e: Exception) {
            // Exceptions thrown by decode are caught here too, so one failing element turns the
            // whole result into null.
            null
        }
    }
}
