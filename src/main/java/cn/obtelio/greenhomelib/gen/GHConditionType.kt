/*
 * Lists the four kinds a GHCondition can have in its type field.
 */
package cn.obtelio.greenhomelib.gen

/**
 * Desc 条件类型
 */
enum class GHConditionType {
    property,
    time,
    and,
    or
}
