package cn.obtelio.greenhomelib.gen

/**
@DESC 广告位置类型
 */
enum class GHAdType {
    ///开屏广告
    Launch,
    ///第一次登陆广告（没有房屋）
    Login,
    ///进入首页广告（有房屋，到其他页面切回来才算进入）
    Main,

}
