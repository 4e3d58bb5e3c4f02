/*
 * Builds an M-SEARCH discovery message for a host and port; toString renders the CRLF-separated
 * headers, ending with a blank line.
 */
package unnamed

class SsdpSearchRequest(ipAddr: String, port: Int, sn: String) {
    var requestLine = "M-SEARCH * HTTP/1.1"
    var host: String
    var searchTarget = "nsdp:all"
    var manHeader = "nsdp:discover"
    var serialNumber: String
    val uniqueServiceName = UniqueIdGenerator.generate()
    val sequence: String

    init {
        this.serialNumber = sn
        // The post-increment takes the current value before bumping the shared counter, so the
        // first request gets "1" and the next "2".
        sequence = SequenceCounter.sequence++.toString()
        host = "$ipAddr:$port"
    }

    override fun toString(): String {
        return "$requestLine\r\n" +
                "HOST: $host\r\n" +
                "ST: $searchTarget\r\n" +
                "MAN: $manHeader\r\n" +
                "MODEL:sn=$serialNumber\r\n" +
                "USN: $uniqueServiceName\r\n" +
                "SN: $sequence\r\n" +
                "\r\n"
    }
}
