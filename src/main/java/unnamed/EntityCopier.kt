package unnamed

import android.content.Context
import java.lang.reflect.Modifier

/**
 * App version lookups and hashing for the request headers, and a field copy for DB rows.
 */
object EntityCopier {
    @JvmStatic
    fun getVersionName(context: Context?): String =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context?): Int =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionCode } ?: 0

    /** MD5 hex of the text. */
    @JvmStatic
    fun hash(text: String): String = text.toMD5()

    /**
     * Copies every instance field of from onto to, except the row key (id / _Id), so an update
     * keeps the stored row's key.
     */
    @JvmStatic
    fun copyFields(from: Any, to: Any) {
        var cls: Class<*>? = from.javaClass
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.name == "id" || field.name == "_Id") continue
                field.isAccessible = true
                field.set(to, field.get(from))
            }
            cls = cls.superclass
        }
    }
}
