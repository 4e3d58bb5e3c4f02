/*
 * Iterates a Long range by a signed step, stopping once the value equals last, which must be
 * reachable from first in whole steps.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.LongIterator

/**
 * A simple iterator over a progression of values of type [Long].
 */
class LongProgressionIterator(first: Long, last: Long, val step: Long) : LongIterator() {
    private val end: Long = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else end

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        // Example first=1, last=5, step=2 yields 1, 3, 5, and hasNext turns false at 5; first=5,
        // last=1, step=1 starts empty, so the first call throws.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
