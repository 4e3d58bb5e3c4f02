package unnamed

import android.content.Context

object AppContext {
    /**
     * Null until the application assigns it. Callers use safe calls and then pass on a null
     * message.
     */
    var context: Context? = null
    val TAG = "BaseApplication"
}
