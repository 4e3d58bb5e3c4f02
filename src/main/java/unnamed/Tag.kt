/*
 * Holds a text label that prints in angle brackets, for example "<x>".
 */
package unnamed

internal class Tag(val text: String) {
    override fun toString() = "<$text>"
}
