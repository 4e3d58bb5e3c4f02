/*
 * Two-valued permission flag; because GHPermissionInfo stores it as nullable, that class also has
 * an unset state.
 */
package cn.obtelio.greenhomelib.gen

enum class GHPermission {

    /**
     * 是
     */
    Yes,

    /**
     * 否
     */
    No,

}
