package cn.obtelio.greenhomelib.gen

/**
 * The numbers in the comments follow declaration order, so reordering entries changes each
 * ordinal.
 */
enum class GHIdentifyType {
    /** 0、业主 */
    Owner,

    /** 1、家人 */
    Family,

    /** 2、租户 */
    Tenant
}
