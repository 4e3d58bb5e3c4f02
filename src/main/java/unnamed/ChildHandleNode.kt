package unnamed

import kotlinx.coroutines.JobCancellingNode

/**
 * Job node that hands its job to [childJob] when invoked.
 */
internal class ChildHandleNode(@JvmField val childJob: ParentJob) : JobCancellingNode(), ChildJob {
    /**
     * When invoked, this node hands its own job to childJob as the parent. The cast fails if job
     * isn't a JobParent.
     */
    override fun invoke(cause: Throwable?) = childJob.attachChild(job as JobParent)
    /**
     * A child's cancellation is passed straight up to this node's job.
     */
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
