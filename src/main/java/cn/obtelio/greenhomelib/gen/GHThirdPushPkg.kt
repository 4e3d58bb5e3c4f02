/*
 * Holds a link plus community and apartment ids as nullable strings. The object is serializable
 * and prints as a labelled, semicolon-separated list.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHThirdPushPkg
(

    var link: String? = null,
    var communityId: String? = null,
    var apartmentId: String? = null

) : Serializable {
    // Unset fields print as "null", for example "link:null;".
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHThirdPushPkg").append("\t")
            .append("link:" + this.link).append(";").
            append("communityId:" + this.communityId).append(";").
            append("apartmentId:" + this.apartmentId).append(";").
            append(" ]").toString()
    }
}
