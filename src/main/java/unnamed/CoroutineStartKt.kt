package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Creates a coroutine from this function with [receiver] and [completion], intercepts it and resumes it with [Unit].
 */
internal fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R, completion: Continuation<T>
) =
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
