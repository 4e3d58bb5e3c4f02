package unnamed

/**
 * Whether requests that a gateway can serve go to the local gateway (see EnvUtils.isGateway).
 */
object AppEnvironment {
    @JvmStatic
    fun isGatewayMode(): Boolean = EnvUtils.isGateway()
}
