/*
 * Five fixed family relation values, declared in this order with Parents first.
 */
package cn.obtelio.greenhomelib.gen

enum class GHFamilyType() {
    Parents,
    Couple,
    Sibling,
    Children,
    Other
}
