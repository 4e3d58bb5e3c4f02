/*
 * Two type values; Family has ordinal 0 and Visitor ordinal 1.
 */
package cn.obtelio.greenhomelib.gen

enum class GHWaveType {
    /**
    * 家属
    */ 
    Family, 
    /**
    * 访客
    */ 
    Visitor  
}
