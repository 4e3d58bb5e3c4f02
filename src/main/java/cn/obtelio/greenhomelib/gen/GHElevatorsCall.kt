/*
 * Holds the three nullable values of an elevator call: group, communityId and deviceCode.
 * communityId is an Int, while the other two are strings.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHElevatorsCall(
    var group                      :String?               = null,
    var communityId                  : Int?               = null,
    var deviceCode                 : String?               = null
):Serializable{

    override fun toString(): String {
        // Uses the same format as the other classes: name:value; pairs between '[ Class:
        // GHElevatorsCall' plus a tab and ' ]'.
        var s = StringBuffer().append("[ Class: GHElevatorsCall")
        .append("\t").append("group:"+group).append(";")
.append("communityId:"+communityId).append(";")
.append("deviceCode:"+deviceCode).append(";").append(" ]").toString()
        return s
    }
}
