/*
 * Carries an app id and an app key as optional strings.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAppKey
 */
open class GHAppKey(var appId: String? = null,
               var appKey: String? = null
         ):Serializable{

    /**
     * Both values are written verbatim into the text, so the key appears wherever this result is
     * printed.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAppKey").append("\t").append("appId:${appId}").append(";")
        s.append("appKey:${appKey}").append(";").append(" ]")
        return s.toString()
    }
}
