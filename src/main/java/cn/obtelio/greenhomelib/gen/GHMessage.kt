/*
 * Describes one message: its id, content, payload, title, creation time and message type. Every
 * field is nullable and defaults to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * createtime is kept as a String, so this class does no date parsing.
 */
class GHMessage constructor(
   var id:                   String?               = null
   , var content:                   String?               = null
   , var payload:                   String?               = null
   , var title:                   String?               = null
   , var createtime:                   String?               = null
   , var type:                   GHMessageType?               = null
): Serializable {
	
    /**
     * Prints the six fields in declaration order with semicolon separators, and null fields print
     * as null.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHMessage")
                .append("\t").append("id:" + id)
                .append(";").append("content:" + content)
                .append(";").append("payload:" + payload)
                .append(";").append("title:" + title)
                .append(";").append("createtime:" + createtime)
                .append(";").append("type:" + type)
                .append(";")
                .append(" ]").toString()
    }
}
