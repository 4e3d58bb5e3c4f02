package cn.obtelio.greenhomelib.gen

/**
 * Declaration order does not follow severity, so ordinals cannot rank levels.
 */
enum class LogLevel {
    /**
    * 错误
    */ 
    Error, 
    /**
    * 调试
    */ 
    Debug, 
    /**
    * 详细
    */ 
    Verbose, 
    /**
    * 警告
    */ 
    Warn, 
    /**
    * 信息
    */ 
    Info  
}
