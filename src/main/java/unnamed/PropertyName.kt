package unnamed

/**
 * Identifiers of device properties as the server names them (toString() gives the identifier).
 */
enum class PropertyName {
    PowerSwitch
}
