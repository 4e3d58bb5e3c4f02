/*
 * Suspends the caller for timeMillis by handing its intercepted continuation to the delay handler
 * taken from the coroutine context.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun delay(timeMillis: Long) {
  if (timeMillis <= 0) return // don't delay
  return suspendCoroutineUninterceptedOrReturn { uCont ->
    val cont = wh0<Unit>(uCont.intercepted(), 1)
    cont.j()
    // Long.MAX_VALUE schedules no resumption
    if (timeMillis < Long.MAX_VALUE) {
      cont.context.delay.a(timeMillis, cont)
    }
    cont.g()
  }
}

/**
 * Uses the context's interceptor when it is an si0, otherwise ri0.a().
 */
val CoroutineContext.delay: si0
  get() = get(ContinuationInterceptor) as? si0 ?: ri0.a()
