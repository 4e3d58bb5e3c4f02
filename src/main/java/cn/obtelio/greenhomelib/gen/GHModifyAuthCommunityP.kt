/*
 * Wraps the single id value of this parameter object. The id is nullable and defaults to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHModifyAuthCommunityP constructor(
   var id:                   String?               = null
): Serializable {
	
    /**
     * Outputs only the class label and "id:" followed by the value, or null if it is unset.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHModifyAuthCommunityP")
                .append("\t").append("id:" + id)
                .append(";")
                .append(" ]").toString()
    }
}
