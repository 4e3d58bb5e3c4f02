/*
 * Holds one voice entry as an audio URL or as text content, both nullable with null defaults;
 * toString prints both, writing null for an unset field.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHWave(
    /**
    * 语音文件URL，如果没有ContentId 才会有值
    */
    var audioUrl: String? = null,
    /**
    * 文本内容，如果有ContentId 有值
    */
    var content: String? = null): Serializable  {

    override fun toString(): String {
        return with(StringBuffer()) {
            append("[ Class: GHWave").append("\t")
            append("audioUrl" + ":" + audioUrl).append(";")
            append("content" + ":" + content).append(";")
            append(" ]")
        }.toString()
    }

}
