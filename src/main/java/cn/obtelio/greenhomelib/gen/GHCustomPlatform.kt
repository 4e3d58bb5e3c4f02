package cn.obtelio.greenhomelib.gen

/**
 * 第三方平台 (wire code 1 = YS)
 */
enum class GHCustomPlatform {
    YS
}
