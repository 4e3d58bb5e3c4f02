/*
 * Job handle that also takes a child's cancellation cause and returns a Boolean.
 */
package unnamed

interface ChildJob : JobHandle {
    fun childCancelled(cause: Throwable): Boolean
}
