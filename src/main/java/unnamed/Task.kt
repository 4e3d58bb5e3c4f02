package unnamed

/** A task that can be assigned to a [TaskQueue]. */
abstract class Task(
    /**
     * Descriptive text about what this task is doing.
     */
    val name: String,
    private val daemon: Boolean = true,
) {
    /**
     * The queue this task is assigned to, or null if it has none.
     */
    var queue: TaskQueue? = null
        private set

    /**
     * The next execution time of this task, in nanoseconds. -1L until set.
     */
    var nextExecuteNanoTime: Long = -1L

    val isDaemon: Boolean get() = daemon

    abstract fun runOnce(): Long

    /**
     * Attaches this task to [queue]. Has no effect if this task has already been assigned to this
     * queue. Fails if this task is already assigned to a different queue.
     */
    fun assignQueue(queue: TaskQueue) {
        // Assigning the same queue again does nothing, so callers may repeat it.
        if (this.queue === queue) return // Already in the correct queue.
        // A task belongs to at most one queue; assigning a different one throws
        // IllegalStateException.
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    override fun toString() = name
}
