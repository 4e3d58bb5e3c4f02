/*
 * Door state constants; the name of each appears verbatim in GHMonitorInfo's toString output.
 */
package cn.obtelio.greenhomelib.gen

enum class GHMonitorDoorState {
    /**
     * 未知
     */
    Unknown,

    /**
     * 关闭
     */
    Close,

    /**
     * 开启
     */
    Open
}
