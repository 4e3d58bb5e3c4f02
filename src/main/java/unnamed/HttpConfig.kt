package unnamed

/**
 * WebApi settings: the path rewrites for gateway requests and the log tag.
 */
object HttpConfig {
    private val pathMap = HashMap<String, String>()

    @JvmStatic
    fun getPathMap(): MutableMap<String, String> = pathMap

    @JvmStatic
    fun getLogTag(): String = "Web-Api"
}
