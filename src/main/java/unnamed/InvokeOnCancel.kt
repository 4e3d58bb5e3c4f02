/*
 * Adapts a plain lambda into a coroutine CancelHandler that receives the cancellation cause
 * unchanged.
 */
package unnamed

import kotlinx.coroutines.CancelHandler

internal class InvokeOnCancel(val handler: (Throwable?) -> Unit) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString(): String = "InvokeOnCancel[${handler.debugFormat()}@${identityHash()}]"

}
