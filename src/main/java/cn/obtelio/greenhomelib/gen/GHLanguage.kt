/*
 * Defines the two language codes cn and en as enum constants.
 */
package cn.obtelio.greenhomelib.gen

enum class GHLanguage constructor() {
    cn, en
}
