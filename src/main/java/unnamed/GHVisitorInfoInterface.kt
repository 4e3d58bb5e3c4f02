package unnamed

import cn.obtelio.greenhomelib.gen.GHVisitorInfo

/**
 * Implemented by GHVisitorInfo, which hands itself in.
 */
interface GHVisitorInfoInterface {
    val gHVisitorInfo: GHVisitorInfo
}
