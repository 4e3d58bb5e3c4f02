/*
 * Holds one weather reading as mutable nullable fields, all null by default; wind and aqi are Int
 * while the other readings stay strings, and the class is Serializable. toString lists the fields
 * in declaration order.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHWeather(
    /**
    * 位置
    */
    var location: String? = null,
    /**
    * Pm25
    */
    var pm25: String? = null,
    /**
    * 气温
    */
    var temperature: String? = null,
    /**
    * 天气cond
    */
    var cond: String? = null,
    /**
    * 天气icon
    */
    var icon: String? = null,
    /**
    * 风速
    */
    var wind: Int? = null,
    /**
    * 空气质量
    */
    var quality: String? = null,
    /**
    * Aqi
    */
    var aqi: Int? = null): Serializable  {

    override fun toString(): String {
        // with returns the result of the last append, which is the same StringBuffer, so the
        // trailing toString yields the whole text, printing null for any unset field.
        return with(StringBuffer()) {
            append("[ Class: GHWeather").append("\t")
            append("location" + ":" + location).append(";")
            append("pm25" + ":" + pm25).append(";")
            append("temperature" + ":" + temperature).append(";")
            append("cond" + ":" + cond).append(";")
            append("icon" + ":" + icon).append(";")
            append("wind" + ":" + wind).append(";")
            append("quality" + ":" + quality).append(";")
            append("aqi" + ":" + aqi).append(";")
            append(" ]")
        }.toString()
    }

}
