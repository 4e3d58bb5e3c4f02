/*
 * Holds a scene name, an icon type and an array of actions, all nullable and null by default.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHSaveSceneP(
    var name: String? = null,
    var icon: GHSceneType? = null,
    var actions: Array<GHAction>? = null
) : Serializable {


    /**
     * actions is an array, so it prints through the JVM default toString, showing a type and hash
     * rather than its elements.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHSaveSceneP").append("\t")
            .append("name:" + this.name).append(";")
            .append("icon:" + this.icon).append(";")
            .append("actions:" + this.actions).append(";")
            .append(" ]")
            .toString()
    }

}
