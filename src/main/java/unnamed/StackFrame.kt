/*
 * Chains stack trace elements through caller frames; a null callerFrame ends the chain.
 */
package unnamed

interface StackFrame  {
    val callerFrame: StackFrame?
    val stackTraceElement: StackTraceElement
}
