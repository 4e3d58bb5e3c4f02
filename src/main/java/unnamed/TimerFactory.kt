/*
 * Builds a java.util.Timer, naming its thread only when a name is given.
 */
package unnamed

import java.util.Timer

object TimerFactory {
    fun create(name: String?, isDaemon: Boolean): Timer =
        if (name == null) Timer(isDaemon) else Timer(name, isDaemon)
}
