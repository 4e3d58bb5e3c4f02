/*
 * Three status values; declaration order gives them ordinals 0, 1 and 2.
 */
package cn.obtelio.greenhomelib.gen

enum class GHWaveStatus {
    /**
    * 启用
    */ 
    Enable, 
    /**
    * 没引用资源包
    */ 
    Unused, 
    /**
    * 不可用
    */ 
    Unable  
}
