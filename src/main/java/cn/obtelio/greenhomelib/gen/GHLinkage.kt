/*
 * Describes one linkage: its ids, name, type, status, action array and condition. The class also
 * implements GHLinkageInterface, so the same object can be handed to code that takes that
 * interface. All fields are nullable and default to null.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.service.impl.GHLinkageInterface
import java.io.Serializable

/**
 * The type and status fields take the GHLinkageType and GHLinkageStatus enums, so they can only be
 * one of those constants or null.
 */
class GHLinkage constructor(
   var id:                   String?               = null
   , var sn:                   String?               = null
   , var reactorId:                   String?               = null
   , var name:                   String?               = null
   , var type:                   GHLinkageType?               = null
   , var status:                   GHLinkageStatus?               = null
   , var actions:                      Array<GHAction>?       = null
   , var condition:                   GHCondition?               = null
): GHLinkageInterface, Serializable {
	
    /**
     * Satisfies the interface member by returning this same instance rather than building a new
     * one.
     */
    override val gHLinkage
    	get() = this
    
    /**
     * Lists all eight fields in declaration order, separated by semicolons, and each null field
     * prints as null.
     */
    override fun toString(): String {
        return StringBuffer()
                .append("[ Class: GHLinkage")
                .append("\t").append("id:" + id)
                .append(";").append("sn:" + sn)
                .append(";").append("reactorId:" + reactorId)
                .append(";").append("name:" + name)
                .append(";").append("type:" + type)
                .append(";").append("status:" + status)
                .append(";").append("actions:" + actions)
                .append(";").append("condition:" + condition)
                .append(";")
                .append(" ]").toString()
    }
}
