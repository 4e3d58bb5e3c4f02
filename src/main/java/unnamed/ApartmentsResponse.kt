package unnamed

/**
 * A list call's result: the decoded elements (first) and the list's page info (second).
 */
typealias ApartmentsResponse<A, B> = Pair<A, B>
