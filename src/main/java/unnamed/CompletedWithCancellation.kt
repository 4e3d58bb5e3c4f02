package unnamed

/**
 * 带取消回调的完成结果
 * @param result 设置的结果
 * @param onCancellation 取消时的回调
 */
data class CompletedWithCancellation(
    val result: Any?,
    val onCancellation: (Throwable) -> Unit,
)
