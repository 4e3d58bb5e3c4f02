package cn.obtelio.greenhomelib.gen

/**
 * 用户和房屋的关系实体，表示用户为房主，管理员，还是租客
 */
enum class GHResidentType{
    /**
     * Stored by name when serialized, so renaming a constant breaks saved values.
     */
    Admin,//房主，管理员
    Family,
   Tenant//租客
}
