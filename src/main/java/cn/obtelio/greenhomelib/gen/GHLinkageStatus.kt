package cn.obtelio.greenhomelib.gen

/**
 * Defines the two linkage states, Unable and Enable, in that order.
 */
enum class GHLinkageStatus constructor() {
    Unable, Enable
}
