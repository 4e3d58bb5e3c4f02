/*
 * Four log categories; Default comes last, with ordinal 3.
 */
package cn.obtelio.greenhomelib.gen

enum class LogType {
    /**
    * 网络请求
    */ 
    WebApi, 
    /**
    * 三方服务
    */ 
    ThirdService, 
    /**
    * 数据库操作
    */ 
    DataBase, 
    /**
    * 默认
    */ 
    Default  
}
