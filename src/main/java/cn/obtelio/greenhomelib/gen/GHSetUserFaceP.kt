/*
 * Holds a face image URL and a face image key as nullable strings, both null by default.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSetUserFaceP(
    var faceUrl: String? = null,
    var faceImageKey: String? = null
) : Serializable {


    /**
     * Both values are printed in full, with a null shown as the text null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSetUserFaceP").append("\t")
            .append("faceUrl:" + this.faceUrl).append(";")
            .append("faceImageKey:" + this.faceImageKey).append(";")
            .append(" ]")
            .toString()
    }

}
