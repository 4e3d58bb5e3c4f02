/*
 * Three platform constants; valueOf lookups are case-sensitive, so "IOS" matches but "iOS" does
 * not.
 */
package cn.obtelio.greenhomelib.gen

enum class GHOs {

    Android,

    IOS,

    Web,

}
