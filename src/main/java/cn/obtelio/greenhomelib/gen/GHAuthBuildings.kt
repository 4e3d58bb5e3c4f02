/*
 * Holds a building's id, code and name as nullable strings with null defaults.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAuthBuildings
 */
open class GHAuthBuildings(var id: String? = null,
                      var code: String? = null,
                      var name: String? = null
         ):Serializable{

    /**
     * The class label reads GHAuthBuildings, so a dump shows that plural name followed by the
     * three pairs.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAuthBuildings").append("\t").append("id:${id}").append(";")
        s.append("code:${code}").append(";").append("name:${name}").append(";").append(" ]")
        return s.toString()
    }
}
