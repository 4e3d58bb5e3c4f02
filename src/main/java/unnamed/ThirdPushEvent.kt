package unnamed

/**
 * Posted (sticky) when an opened push carries a link: success with the url to open, or the
 * failure message of the apartment switch it needed.
 */
class ThirdPushEvent(val isSuccess: Boolean, val url: String?, val message: String?)
