package unnamed

/**
 * The choice UpdateDialog reports: update now, or do not remind about this version again.
 */
enum class ConstantsCode {
    UPDATE_VERSION,
    NEVER_REMIND
}
