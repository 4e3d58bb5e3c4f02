/*
 * Null-or-empty test, plus MD5 hashing as a String extension and as a top-level function that Java
 * sees as md5Of.
 */
package unnamed

import java.security.MessageDigest

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}

/** Lower-case hex MD5 of the UTF-8 text. */
fun String.toMD5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

@JvmName("md5Of")
fun toMD5(text: String): String = text.toMD5()
