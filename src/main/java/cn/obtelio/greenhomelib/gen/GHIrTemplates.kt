/*
 * Pairs an optional template id with an optional template name, and prints both, in that order,
 * after a bracketed "[ Class: GHIrTemplates" header and a tab.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHIrTemplates(
    var templateId: String? = null,

    /** 模板名称 */
    var templateName: String? = null
) : Serializable {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: GHIrTemplates").append("\t")
        sb.append("templateId:" + templateId).append(";")
        sb.append("templateName:" + templateName).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
