package unnamed

/**
 * Posted (sticky) when a camera is renamed; the camera screens still open show the new name.
 */
class NameEvent(val name: String?)
