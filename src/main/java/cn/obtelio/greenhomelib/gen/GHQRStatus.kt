/*
 * Three states, and declaration order fixes each ordinal, with Enable at 0.
 */
package cn.obtelio.greenhomelib.gen

enum class GHQRStatus{
        Enable,
        Unused,
        Unable
}
