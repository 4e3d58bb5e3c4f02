package cn.obtelio.greenhomelib.gen

/**
 * @title GHAuditResultType
 */
enum class GHAuditResultType {
    /**
     * Reordering these constants changes their ordinal() values and the order returned by
     * values().
     */
    Pending,//待审核
    Success,//审核通过
    Fail//审核失败
}
