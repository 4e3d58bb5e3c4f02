package unnamed

/**
 * Posted (sticky) for a door-station call push; the incoming-call page shows the snapshot.
 */
class CallEvent(val imageUrl: String?)
