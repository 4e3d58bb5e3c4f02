package unnamed

import cn.obtelio.greenhomelib.constant.GHErrorCode

/**
 * Error passed to subscribers: either a plain message, or a GHErrorCode whose message it carries.
 */
class GHError(message: String?, val code: GHErrorCode? = null) : Throwable(message) {

    constructor(code: GHErrorCode) : this(code.message, code)

    val errorCode: GHErrorCode?
        get() = code
}
