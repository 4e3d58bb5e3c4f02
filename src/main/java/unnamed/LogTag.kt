package unnamed

/**
 * Log tag of the object-storage uploads.
 */
object LogTag {
    @JvmStatic
    fun getLogTag(): String = "OssService"
}
