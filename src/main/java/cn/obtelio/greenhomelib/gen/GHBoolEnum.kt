package cn.obtelio.greenhomelib.gen

/**
 * 请求 或响应中 boolean 取值类型
 * 如果属于请求参数，Yes 表示 true，No 表示 false；
 * 如果属于响应属性，表示是否属于该属性对应的含义，如是 表示属于，否 表示不属于
 */
enum class GHBoolEnum {
    /**
     * 是/有
     */
    Yes,
    /**
     * 否/无
     */
    No;

}
