/*
 * Holds two GHAppKey values, one under qq and one under weixin, and either may be null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHShareConfig(
    var qq: GHAppKey? = null,
    var weixin: GHAppKey? = null
) : Serializable {


    /**
     * Each key is turned into text through its own toString when it is concatenated.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHShareConfig").append("\t")
            .append("qq:" + this.qq).append(";")
            .append("weixin:" + this.weixin).append(";")
            .append(" ]")
            .toString()
    }

}
