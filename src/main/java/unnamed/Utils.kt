package unnamed

import android.app.Application

/**
 * Keeps the application for helpers that need a context before any screen exists.
 */
object Utils {
    private var app: Application? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application? = app
}
