/*
 * Describes one app function entry: its category, code, description, link, icon and sort order,
 * plus five GHBoolEnum flags. All of them are nullable and default to null, so partly filled
 * instances are allowed.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * @title GHAppFunction
 */
open class GHAppFunction(var id: String? = null,
                    var category: GHFunctionCategory? = null,
                    var categoryDictionaryId: String? = null,
                    var name: String? = null,
                    var code: GHFunctionCode? = null,
                    var desc: String? = null,
                    var link: String? = null,
                    var icon: String? = null,
                    var order: Int? = null,
                    var enable: GHBoolEnum? = null,
                    var isAuth: GHBoolEnum? = null,
                    var isCanRemove: GHBoolEnum? = null,
                    var isCanSelect: GHBoolEnum? = null,
                    var isNeedCertification: GHBoolEnum? = null
         ):Serializable{

    /**
     * Appends the fields in declaration order as name:value pairs, each ending in a semicolon.
     * Enum and nested values come out through their own toString, which for an enum is its
     * constant name, and missing values print as null.
     */
    override fun toString(): String {
        var s = StringBuffer().append("[ Class: GHAppFunction").append("\t").append("id:${id}").append(";")
        s.append("category:${category}").append(";").append("categoryDictionaryId:${categoryDictionaryId}").append(";")
        s.append("name:${name}").append(";").append("code:${code}").append(";")
        s.append("desc:${desc}").append(";").append("link:${link}").append(";")
        s.append("icon:${icon}").append(";").append("order:${order}").append(";")
        s.append("enable:${enable}").append(";").append("isAuth:${isAuth}").append(";")
        s.append("isCanRemove:${isCanRemove}").append(";").append("isCanSelect:${isCanSelect}").append(";")
        // The closing " ]" is appended after the last pair, so the result always ends in "; ]".
        s.append("isNeedCertification:${isNeedCertification}").append(";").append(" ]")
        return s.toString()
    }
}
