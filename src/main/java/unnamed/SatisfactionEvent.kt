package unnamed

/**
 * The current satisfaction survey for the home page (id 0 = none to show).
 */
class SatisfactionEvent(val title: String?, val content: String?, val id: Int)
