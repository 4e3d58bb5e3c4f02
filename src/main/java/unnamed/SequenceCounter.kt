/*
 * Global counter that starts at 1 and is incremented once per SsdpSearchRequest.
 */
package unnamed

object SequenceCounter {
    var sequence: Int = 1
}
