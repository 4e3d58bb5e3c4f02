package cn.obtelio.greenhomelib.gen

/**
 * 小区功能Code Desc
 * <p>
 * FUN01005，指纹管理
 * <p>
 * FUN01009，发起呼叫
 * <p>
 * FUN01012，亲情通话
 * <p>
 * FUN01014，密码认证及管理
 * <p>
 * FUN01018，小区通行
 * <p>
 * FUN01021，查看紧急电话
 *
 */
enum class GHCommunityFunctionCode {
    /**
     * The meaning of each code is listed in the doc comment above.
     */
    FUN01005,
    FUN01009,
    FUN01012,
    FUN01014,
    FUN01018,
    FUN01021
}
