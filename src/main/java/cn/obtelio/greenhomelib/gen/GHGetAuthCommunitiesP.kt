/*
 * Holds an optional community name, city name and attention filter flag for a communities query;
 * all default to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHGetAuthCommunitiesP(
    var communityName: String? = null,
    var cityName: String? = null,
    var isFilterAttention : Boolean? = null
)  : Serializable{
    /**
     * Unset fields appear as null in the output, for example cityName:null;.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHGetAuthCommunitiesP").append("\t")
            .append("communityName:" + communityName).append(";")
            .append("cityName:" + cityName).append(";")
            .append("isFilterAttention:" + isFilterAttention).append(";")
            .append(" ]").toString()
    }
}
