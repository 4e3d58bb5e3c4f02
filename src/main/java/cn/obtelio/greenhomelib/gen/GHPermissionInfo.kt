/*
 * Associates an id and a name with a GHPermission value. Since permission is nullable, readers
 * must handle null alongside Yes and No.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHPermissionInfo(
    /**
     * 场景id
     */
    public var id: String? = null,

    /**
     * 场景名称
     */
    public var name: String? = null,

    /**
     * 是否有权限
     */
    public var permission: GHPermission? = null
) : Serializable {
    /**
     * A null permission prints as permission:null; otherwise the constant name is printed.
     */
    override fun toString(): String {
        var sb = java.lang.StringBuffer()
        sb.append("[ Class: GHPermissionInfo").append("\t").append("id:" + id).append(";")
              .append("name:" + name).append(";").append("permission:" + permission).append(";")
          .append(" ]")
        return sb.toString()
    }
}
