package unnamed

/**
 * Posted (sticky) when the user's avatar was changed, with the new avatar URL.
 */
class AvatarChangedEvent(val avatar: String?)
