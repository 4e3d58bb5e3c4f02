package unnamed

/**
 * Where a request goes: the SaaS server, or the gateway on the local network when one is known.
 */
enum class ServiceType {
    Saas,
    Gateway
}
