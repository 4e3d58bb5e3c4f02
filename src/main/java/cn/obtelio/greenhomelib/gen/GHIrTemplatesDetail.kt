/*
 * Holds a template detail result: a request id, an error array, the template id and name, and an
 * array of key entries. Every field is nullable and defaults to null, so a caller can create an
 * empty instance and fill in any subset of the fields.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

class GHIrTemplatesDetail constructor(
   var requestId:                   String?               = null
   , var errors:                      Array<GHTemplatedErrors>?       = null
   , var templateId:                   String?               = null
   , var templateName:                   String?               = null
   , var keys:                      Array<GHTemplatedKeys>?       = null
): Serializable {
	
    /**
     * Builds one line: the class label, a tab, then each field as name:value followed by a
     * semicolon. A field left null prints as the text null, so a default instance shows
     * "requestId:null".
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHIrTemplatesDetail")
                .append("\t").append("requestId:" + requestId)
                .append(";").append("errors:" + errors)
                .append(";").append("templateId:" + templateId)
                .append(";").append("templateName:" + templateName)
                .append(";").append("keys:" + keys)
                .append(";")
                .append(" ]").toString()
    }
}
