package unnamed

/**
 * The camera cloud's access token in memory (token, its absolute expiry and fetch time in ms, -1
 * when unknown) and the per-device values kept with it (YsDeviceOps.saveYsToken / getYsToken).
 */
object YsTokenStore {
    private val tokens = HashMap<String, String>()
    private var token: String? = null
    private var expireTime = -1L
    private var time = -1L

    fun getTokens(): HashMap<String, String> = tokens

    fun getToken(): String? = token

    fun setToken(value: String?) {
        token = value
    }

    fun getExpireTime(): Long = expireTime

    fun setExpireTime(value: Long) {
        expireTime = value
    }

    fun getTime(): Long = time

    fun setTime(value: Long) {
        time = value
    }
}
