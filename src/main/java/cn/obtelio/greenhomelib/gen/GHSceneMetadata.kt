/*
 * Pairs an address with a scene id, both nullable strings. toString prints both values and shows a
 * null as the text null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSceneMetadata(
    var address: String? = null,
    var sceneId: String? = null
) : Serializable {


    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSceneMetadata").append("\t")
            .append("address:" + this.address).append(";")
            .append("sceneId:" + this.sceneId).append(";")
            .append(" ]")
            .toString()
    }

}
