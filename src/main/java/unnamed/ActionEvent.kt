package unnamed

/**
 * Posted (sticky) by the Cordova action pages (DataPlugin "addAction"): msg is the chosen action as JSON text. The
 * scene and automation editors read it when they come back to the front.
 */
class ActionEvent(@JvmField val msg: String?)
