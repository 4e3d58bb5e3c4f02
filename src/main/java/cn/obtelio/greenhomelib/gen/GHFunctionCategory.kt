package cn.obtelio.greenhomelib.gen

/**
 * 功能分类
 */
enum class GHFunctionCategory(){
    
    /**
     * 生活
     */
    Life,
    
    /**
     * 服务
     */
    Service,
    
    /**
     * 其它
     */
    Other,
    
    /**
     * 我的
     */
    My,
}
