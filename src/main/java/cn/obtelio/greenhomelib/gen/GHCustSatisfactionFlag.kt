package cn.obtelio.greenhomelib.gen

/**
 * 客户满意度评价状态 (wire codes 0, 1, 2)
 */
enum class GHCustSatisfactionFlag {
    NotEvaluated,
    Evaluated,
    Invalid
}
