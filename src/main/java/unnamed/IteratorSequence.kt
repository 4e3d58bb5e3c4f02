/*
 * Wraps a factory so each iterator() call starts a fresh iterator.
 */
package unnamed

internal class IteratorSequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<se0<T>> {
    override fun iterator(): Iterator<se0<T>> = ue0(iteratorFactory())
}
