package cn.obtelio.greenhomelib.gen

/**
 * Defines the two linkage kinds, Custom and Security, in that order.
 */
enum class GHLinkageType constructor() {
    Custom, Security
}
