package unnamed

import java.util.UUID

/**
 * Unique service names for NSDP requests.
 */
object UniqueIdGenerator {
    @JvmStatic
    fun generate(): String = "uuid:" + UUID.randomUUID().toString()
}
