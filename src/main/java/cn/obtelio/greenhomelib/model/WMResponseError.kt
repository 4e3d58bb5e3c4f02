/*
 * Pairs a server error code with its message, both nullable strings, in a Serializable object.
 */
package cn.obtelio.greenhomelib.model

import java.io.Serializable

open class WMResponseError(
       var errcode: String?,       // error code from server.
       var errmsg: String?         // more detail inforamtion about error code.
) :Serializable  {
       /**
        * Produces the same bracketed "name:value;" layout as the other model classes.
        */
       override fun toString(): String {
              val sb = StringBuffer()
              sb.append("[ Class: WMResponseError").append("\t")
              sb.append("errcode:" + errcode).append(";")
              sb.append("errmsg:" + errmsg).append(";")
              sb.append(" ]")
              return sb.toString()
       }
}
