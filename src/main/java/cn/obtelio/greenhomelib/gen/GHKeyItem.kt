/*
 * Holds one key entry: its id, a learned flag kept as a nullable Int, and a display name. Any
 * field can be left null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHKeyItem constructor(
   var keyId:                   String?               = null
   , var isLearned:                   Int?               = null
   , var keyName:                   String?               = null
): Serializable {
	
    /**
     * Follows the same label, tab and semicolon layout as the other models, and an unset isLearned
     * prints as "isLearned:null".
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHKeyItem")
                .append("\t").append("keyId:" + keyId)
                .append(";").append("isLearned:" + isLearned)
                .append(";").append("keyName:" + keyName)
                .append(";")
                .append(" ]").toString()
    }
}
