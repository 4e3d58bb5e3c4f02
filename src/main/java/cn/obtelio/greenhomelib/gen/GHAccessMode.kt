package cn.obtelio.greenhomelib.gen

// region GHAccessMode 访问权限模式

/**
 * Comment: 访问权限模式
 */
enum class GHAccessMode {
    /**
     * Serialization stores enum constants by name, so renaming one breaks stored values. Inserting
     * a constant shifts the ordinals after it.
     */
    Read,
    Write,
    RW
}

// endregion
