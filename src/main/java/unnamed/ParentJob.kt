package unnamed

import kotlinx.coroutines.Job

/**
 * A [Job] that is handed a [JobParent] through [attachChild].
 */
interface ParentJob : Job {
    /**
     * ChildHandleNode calls this with its own job when the node is invoked.
     */
    fun attachChild(parent: JobParent)
}
