package unnamed

import java.io.Serializable

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class BaseContinuation(val completion: Continuation<Any?>?) : Continuation<Any?>, StackFrame, Serializable {
    /**
     * Resumes a chain of BaseContinuations in a loop instead of recursion, so stack depth stays
     * constant however deep the chain is.
     */
    final override fun resumeWith(result: Result<Any?>) {
        // This loop unrolls recursion in current.resumeWith(param)
        var current = this
        var param = result
        while (true) {
            probeCoroutineResumed(current)
            with(current) {
                val completion =
                    completion!! // fail fast when trying to resume continuation without completion
                val outcome: Result<Any?> =
                    try {
                        val outcome = invokeSuspend(param)
                        // If the body suspended, stop here; a later resume re-enters this loop at
                        // this frame.
                        if (outcome === COROUTINE_SUSPENDED) return
                        Result.success(outcome)
                    } catch (exception: Throwable) {
                        // Exceptions from the body become failure results for completion instead
                        // of propagating to the resumer.
                        Result.failure(exception)
                    }
                // The intercepted continuation is released before the outcome moves up the chain.
                releaseIntercepted()
                // A nested BaseContinuation becomes the next loop step with this outcome. Any
                // other completion is resumed directly and ends the loop.
                if (completion is BaseContinuation) {
                    // unrolling recursion via loop
                    current = completion
                    param = outcome
                } else {
                    // top-level completion reached -- invoke and return
                    completion.resumeWith(outcome)
                    return
                }
            }
        }
    }

    protected open fun releaseIntercepted() {
        // does nothing here
    }

    /**
     * Runs the body of the coroutine with [result] and returns either its final result
     * or [COROUTINE_SUSPENDED] if the execution was suspended.
     */
    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    public open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Only subclasses that override this can create a fresh coroutine instance.
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    /**
     * Links stack frames through completion, so a suspended chain can be walked like a call stack.
     */
    public open override fun getCallerFrame(): StackFrame? = completion as? StackFrame

    public open override fun getStackTraceElement(): StackTraceElement? = getStackTraceElementImpl()

    override fun toString(): String =
        "Continuation at ${getStackTraceElement() ?: this::class.java.name}"
}
