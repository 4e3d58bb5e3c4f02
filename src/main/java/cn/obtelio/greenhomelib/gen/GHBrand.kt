/*
 * Serializable brand entry with a nullable id, display name and English abbreviation, all
 * defaulting to null.
 */
package cn.obtelio.greenhomelib.gen

import java.io.Serializable

open class GHBrand(
    /**
     * 品牌 id
     */
    var brandId: String? = null,
    /**
     * 品牌名称
     */
    var name: String? = null,
    /**
     * 品牌英文缩写
     */
    var enName: String? = null
) : Serializable {

    /**
     * Null fields print as "null".
     */
    override fun toString(): String {
        return "[ Class: GHBrand\tbrandId:$brandId;name:$name;enName:$enName; ]"
    }
}
