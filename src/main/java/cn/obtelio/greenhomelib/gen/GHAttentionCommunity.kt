/*
 * Records a community reference by id, code and name, with a nullable isDefault flag that stays
 * null rather than false when it is not given.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAttentionCommunity
 */
open class GHAttentionCommunity(var id: String? = null,
                           var communityId: String? = null,
                           var communityCode: String? = null,
                           var communityName: String? = null,
                           var isDefault: Boolean? = null
         ):Serializable{

    /**
     * With isDefault unset, the text ends in "isDefault:null; ]". The closing bracket is appended
     * in a separate statement but gives the same form as the other classes.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAttentionCommunity").append("\t").append("id:${id}").append(";")
        s.append("communityId:${communityId}").append(";").append("communityCode:${communityCode}").append(";")
        s.append("communityName:${communityName}").append(";").append("isDefault:${isDefault}").append(";")
        s.append(" ]")
        return s.toString()
    }
}
