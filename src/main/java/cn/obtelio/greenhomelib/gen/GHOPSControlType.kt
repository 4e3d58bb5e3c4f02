package cn.obtelio.greenhomelib.gen

/**
 * Constants serialize by name, so renaming float_ or any other breaks saved values.
 */
enum class GHOPSControlType {

    /**
     * 32位整数
     */
    int32,

    /**
     * 浮点
     */
    float_,

    /**
     * 布尔
     */
    bool,

    /**
     * 字符串
     */
    string,

    /**
     * 三原色数组
     */
    rgb,

    /**
     * 数组
     */
    array,

    /**
     * 时间
     */
    time,

}
