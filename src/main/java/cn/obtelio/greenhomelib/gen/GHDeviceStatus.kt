/*
 * Four device states; declaration order fixes each constant's ordinal from 0 to 3.
 */
package cn.obtelio.greenhomelib.gen

enum class GHDeviceStatus {
    UnActivation,
    Offline,
    Online,
    None,
}
