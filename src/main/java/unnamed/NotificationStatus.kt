/*
 * Answers the notification setting for a context; isEnabled asks NotificationManagerCompat anew on
 * each read, so it follows changes the user makes.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the system lets this app show notifications.
 */
class NotificationStatus private constructor(private val context: Context) {

    val isEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    companion object {
        @JvmStatic
        fun from(context: Context) = NotificationStatus(context)
    }
}
