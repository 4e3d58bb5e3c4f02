package unnamed

/**
 * A WeChat answer handed to the web pages (sticky): type 19 = mini-program pay (extMsg, result),
 * 5 = app pay (errCode, errStr).
 */
class WXPayResultEvent(
    val type: Int,
    val errCode: Int = 0,
    val errStr: String? = null,
    val extMsg: String? = null,
    val result: String? = extMsg
)
