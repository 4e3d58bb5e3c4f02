/*
 * Three-parameter callback type that adds no members of its own to Callback.
 */
package unnamed

interface TriArgCallback<P1, P2, P3, R> : Callback<R>
