/*
 * Lists the three protocol values a GHScene can carry: Fix, Lon and KNX.
 */
package cn.obtelio.greenhomelib.gen

enum class GHSceneProtocol {
    Fix,
    Lon,
    KNX
}
