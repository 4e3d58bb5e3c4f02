/*
 * Keeps one Context, set through setContext, and opens the private "gh_preferences" file from it;
 * getPreferences returns null until setContext has been called.
 */
package cn.obtelio.greenhomelib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("StaticFieldLeak")
object SharePreferenceUtils {

    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun getPreferences(): SharedPreferences? =
            context?.getSharedPreferences("gh_preferences", Context.MODE_PRIVATE)
}
