package cn.obtelio.greenhomelib.gen

// region GHActionType 操作类型

/**
 * Comment: 操作类型
 */
enum class GHActionType {
    /**
     * Renaming a constant breaks reading serialized GHAction objects that hold it.
     */
    Write,
    Pause,
    Read
}

// endregion
