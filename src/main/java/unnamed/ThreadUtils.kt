/*
 * Builds a thread that runs the given block and applies each optional setting before the optional
 * start, then returns it.
 */
package unnamed

object ThreadUtils {

    @JvmStatic
    fun startThread(start: Boolean = true, daemon: Boolean = false,
                       loader: ClassLoader? = null, name: String? = null,
                       priority: Int = -1, block: () -> Unit) : Thread {
        val thread = object : Thread() {
            override fun run() {
                block()
            }
        }
        if (daemon) {
            thread.setDaemon(true)
        }
        // Only positive priorities are set, so the default -1 keeps the priority inherited from
        // the creating thread.
        if (priority > 0) {
            thread.setPriority(priority)
        }
        if (name != null) {
            thread.setName(name)
        }
        if (loader != null) {
            thread.setContextClassLoader(loader)
        }
        // Start comes last because setDaemon throws once a thread is running.
        if (start) {
            thread.start()
        }
        return thread
    }
}
