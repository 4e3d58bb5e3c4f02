/*
 * Lists the four service kinds held in the type field of GHCategoryItem.
 */
package cn.obtelio.greenhomelib.gen

/**
 * Desc 服务类型
 */
enum class GHCategoryType {
    Life,
    Home,
    Service,
    Mall
}
