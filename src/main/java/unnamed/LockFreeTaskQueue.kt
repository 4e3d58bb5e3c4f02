/*
 * Lock-free queue that delegates to a replaceable LockFreeTaskQueueCore held atomically. Each
 * operation retries against the current core, and when that core reports it is frozen, the
 * operation swaps in cur.next(). Callers thus see one logical queue across core replacements, and
 * close returns once some core accepts it.
 */
package unnamed

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.loop

import kotlinx.coroutines.internal.LockFreeTaskQueueCore

/**
 * Nonblocking concurrent queue with closing capabilities.
 */
open class LockFreeTaskQueue<E : Any>(singleConsumer: Boolean) {
    private val _cur = atomic(LockFreeTaskQueueCore<E>(LockFreeTaskQueueCore.INITIAL_CAPACITY, singleConsumer))

    val size: Int get() = _cur.value.size

    fun close() {
        _cur.loop { cur ->
            if (cur.close()) return // closed this copy
            // A failed compareAndSet means another thread already advanced the core, so the loop
            // simply retries on the new value.
            _cur.compareAndSet(cur, cur.next()) // move to next
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): E? {
        _cur.loop { cur ->
            val result = cur.removeFirstOrNull()
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) return result as E?
            _cur.compareAndSet(cur, cur.next())
        }
    }

    fun addLast(element: E): Boolean {
        _cur.loop { cur ->
            when (cur.addLast(element)) {
                LockFreeTaskQueueCore.ADD_SUCCESS -> return true
                LockFreeTaskQueueCore.ADD_CLOSED -> return false
                LockFreeTaskQueueCore.ADD_FROZEN -> _cur.compareAndSet(cur, cur.next()) // move to next
            }
        }
    }
}
