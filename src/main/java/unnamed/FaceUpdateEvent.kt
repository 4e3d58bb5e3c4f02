package unnamed

/**
 * Posted (sticky) when the user's face registration changed: whether a face is now registered.
 */
class FaceUpdateEvent(val isRegistered: Boolean)
