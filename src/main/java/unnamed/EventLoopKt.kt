package unnamed

import kotlinx.coroutines.EventLoop

/** Creates an event loop for the current thread. */
internal fun createEventLoop(): EventLoop = ThreadEventLoop(Thread.currentThread())
