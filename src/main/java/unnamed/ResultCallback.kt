package unnamed

/**
 * Receives a text built in the background, e.g. a device action's description.
 */
interface ResultCallback {
    fun onResult(result: String?)
}
