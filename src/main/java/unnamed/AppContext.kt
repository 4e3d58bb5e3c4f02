/*
 * Process-wide holder for an optional Context; every accessor below reads the same context field.
 */
package unnamed

import android.content.Context

object AppContext {
    var context: Context? = null
    val TAG = "BaseApplication"
    val tag = TAG

    fun get(): Context? = context
}

fun AppContext.getContext(): Context? = context

/** The application context, as AppContext.context. */
fun getContext(): Context? = AppContext.context

val mApplicationContext: Context?
    get() = AppContext.context
