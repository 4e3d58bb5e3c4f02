package cn.obtelio.greenhomelib.gen

// region GHActionTargetType 操作目标类型

/**
 * Comment: 操作目标类型
 */
enum class GHActionTargetType {
    /**
     * Serialization stores these names, so renaming one breaks stored values. Inserting a constant
     * mid-list shifts the ordinals.
     */
    Device,
    Scene,
    Linkage,
    Event,
    Schedule
}

// endregion
