/*
 * Binds a result type R onto BindingBase; it declares no members.
 */
package unnamed

interface ResultBinding<R> : BindingBase
