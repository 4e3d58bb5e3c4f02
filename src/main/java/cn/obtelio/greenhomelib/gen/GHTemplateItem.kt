/*
 * Groups a template id, a group id and an array of GHKeyItem entries, all nullable, into a
 * Serializable holder.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHTemplateItem
(

    var templateId: String? = null,
    var groupId: String? = null,
    var keys: Array<GHKeyItem>? = null

) : Serializable {
    // The keys array is concatenated directly, so it shows the array's default identity text, not
    // its elements.
    override fun toString(): String {
            return StringBuffer()
            .append("[ Class: GHTemplateItem").append("\t")
            .append("templateId:" + this.templateId).append(";").
            append("groupId:" + this.groupId).append(";").
            append("keys:" + this.keys).append(";").
            append(" ]").toString()
    }
}
