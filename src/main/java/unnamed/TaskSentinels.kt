package unnamed

// sentinel for a removed task
internal val REMOVED_TASK = Tag("REMOVED_TASK")

// sentinel for a closed, empty queue
internal val CLOSED_EMPTY = Tag("CLOSED_EMPTY")

private const val MAX_DELAY_NS = (Long.MAX_VALUE / 1_000_000L) // largest millisecond value that fits in nanoseconds

internal fun Long.delayToNanos(): Long = when {
    // Zero and negative delays map to no wait.
    this <= 0 -> 0L
    // Delays at or above about 9.22e12 ms clamp to Long.MAX_VALUE instead of overflowing when
    // multiplied.
    this >= MAX_DELAY_NS -> Long.MAX_VALUE
    else -> this * 1_000_000L
}
