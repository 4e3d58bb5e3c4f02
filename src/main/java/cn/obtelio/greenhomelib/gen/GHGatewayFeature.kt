/*
 * Lists four gateway feature values, two of which are sleep data versions.
 */
package cn.obtelio.greenhomelib.gen

/**
 * 网关支持的特性。
 */
enum class GHGatewayFeature() {
    
    /**
     * 支持V1版睡眠数据
     */
    SleepV1,
    
    /**
     * 支持V2版睡眠数据
     */
    SleepV2,
    OTA,
    Security,
}
