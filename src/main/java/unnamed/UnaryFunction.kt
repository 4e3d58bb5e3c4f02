package unnamed

/**
 * A function with a single argument.
 */
fun interface UnaryFunction<in P1 : Any?, out R : Any?> : Function<R> {
    /**
     * The body of this function.
     */
    operator fun invoke(p: P1): R
}
