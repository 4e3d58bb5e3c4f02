package cn.obtelio.greenhomelib.model

import java.io.Serializable

open class WMHttpResponse (
       var data: String?,      // data of result　from server.
       var error: WMResponseError?,      // more detail inforamtion about error info.
): Serializable {

       /**
        * Null fields print as "null"; the error is printed through its own toString under the
        * "code:" label.
        */
       override fun toString(): String {
              val sb = StringBuffer()
              sb.append("[ Class: WMHttpResponse").append("\t")
              sb.append("data:" + data).append(";")
              sb.append("code:" + error).append(";")
              sb.append(" ]")
              return sb.toString()
       }
}
