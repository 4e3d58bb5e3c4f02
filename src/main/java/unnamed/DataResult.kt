package unnamed

import cn.obtelio.greenhomelib.gen.GHSaasListResult

/**
 * A list answer of the SaaS server: the elements and the page info (WebApi emits it as a Pair).
 */
typealias DataResult<T> = Pair<T, GHSaasListResult>

val <T> DataResult<T>.data: T
    get() = first
