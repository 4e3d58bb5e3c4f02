/*
 * Pairs a numeric id with a name, both optional.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAppFeatures
 */
open class GHAppFeatures(var id: Int? = null,
                    var name: String? = null
         ):Serializable{

    /**
     * For id 3 and no name this yields "[ Class: GHAppFeatures", a tab, then "id:3;name:null; ]".
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAppFeatures").append("\t").append("id:${id}").append(";")
        s.append("name:${name}").append(";").append(" ]")
        return s.toString()
    }
}
