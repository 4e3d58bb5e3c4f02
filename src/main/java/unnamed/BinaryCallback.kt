package unnamed

/**
 * Two-argument form of Callback; the result type R is shared.
 */
interface BinaryCallback<P1, P2, R> : Callback<R> {
    /**
     * 执行调用
     * @param p1 参数1
     * @param p2 参数2
     * @return 调用结果
     */
    fun call(p1: P1, p2: P2): R
}
