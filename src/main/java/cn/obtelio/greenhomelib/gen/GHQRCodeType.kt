/*
 * A closed set of two kinds, so a Kotlin when expression over it needs both branches to be
 * exhaustive.
 */
package cn.obtelio.greenhomelib.gen

//二维码类型
enum class GHQRCodeType {
        Family,

        Visitor

}
