/*
 * Four protocol constants with no fields, and their ordinals follow declaration order.
 */
package cn.obtelio.greenhomelib.gen

enum class GHProtocol{
        Paas,
        Ys,
        ALi,
        BZL
}
