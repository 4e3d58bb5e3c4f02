/*
 * Wraps a cancellation lambda as a job-cancelling node whose handler runs at most once, however
 * often invoke is called, even from several threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.JobCancellingNode

/**
 * 仅执行一次的作业取消处理器
 * 
 * 确保取消回调只被调用一次
 */

internal class OnceCancelHandler(val handler: (Throwable?) -> Unit) : JobCancellingNode() {
    @Volatile
    var _invoked: Int = 0

    override fun invoke(cause: Throwable?) {
        // Only the first caller can move _invoked from 0 to 1; every later call sees 1 and skips
        // the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    companion object {
        internal val invokedUpdater: AtomicIntegerFieldUpdater<OnceCancelHandler> =
            AtomicIntegerFieldUpdater.newUpdater<OnceCancelHandler>(OnceCancelHandler::class.java, "_invoked")
    }
}
