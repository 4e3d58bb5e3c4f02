/*
 * Joins the Invocable and Callback contracts under a single result type R.
 */
package unnamed

interface DualCallback<R> : Invocable<R>, Callback<R>
