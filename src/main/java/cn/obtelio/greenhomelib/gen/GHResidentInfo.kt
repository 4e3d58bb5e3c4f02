/*
 * A serializable house-binding record of a house id and an optional GHAccountInfo, printed by
 * toString as id:...;accountInfo:... with null for any unset value.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

/**
 * 房屋mac地址链接绑定数据实体
 */
open class GHResidentInfo(
    //房屋id
    var id: String? = null,
    //如果该用户为房屋已经绑定该房屋的账号，则accountInfo不为空，否则为空
    var accountInfo: GHAccountInfo? = null,
) :
    Serializable {
    override fun toString(): String {
        return StringBuffer().append("[ Class: GHResidentInfo").append("\t")
            .append("id:" + id).append(";")
            .append("accountInfo:" + accountInfo).append(";")
            .append(" ]")
            .toString()
    }
}
