package unnamed

/**
 * What the user did in the satisfaction dialog: go to the survey, or close it.
 */
enum class SatisfactionResult {
    SUCCESS,
    FAIL
}
