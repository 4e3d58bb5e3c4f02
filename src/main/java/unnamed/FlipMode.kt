package unnamed

/**
 * Camera picture flip commands (sent as 0, 1, 2; see commandToCode).
 */
enum class FlipMode {
    UpDown, LeftRight, Center
}
