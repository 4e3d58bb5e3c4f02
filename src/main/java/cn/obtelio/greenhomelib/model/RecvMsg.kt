/*
 * Parses a CRLF-separated text message into header properties. Any line without a colon becomes
 * the start line. Known keys fill the matching fields, and the MODEL value is split again into an
 * Agent built from ampersand-joined key=value pairs. toString writes the fields back in a fixed
 * header order and prints "null" for any field that was never set.
 */
package cn.obtelio.greenhomelib.model

class RecvMsg {
    var startLine: String? = null
    var host: String? = null
    var searchTarget: String? = null
    var location: String? = null
    var agent: Agent? = null
    var usn: String? = null
    var sn: String? = null

    companion object {
        fun parseMessage(data: String): RecvMsg {
            val lines = data.split("\r\n")

            // Dropping trailing empty strings discards the blank entries left by a terminating
            // CRLF pair.
            val content = lines.dropLastWhile { it.isEmpty() }

            return RecvMsg().apply {
                content.forEach { line ->
                    if (!line.contains(":")) {
                        startLine = line
                        // If several lines lack a colon, the last one overwrites the earlier ones
                        // as the start line.
                        return@forEach
                    }

                    val kv = line.split(":", limit = 2).takeIf { it.size == 2 }?.map { it.trim() } ?: return@forEach
                    when (kv[0]) {
                        "ST" -> searchTarget = kv[1]
                        "LOCATION" -> location = kv[1]
                        "USN" -> usn = kv[1]
                        "HOST" -> host = kv[1]
                        "SN" -> sn = kv[1]
                        "MODEL" -> agent = parseAgent(kv[1], this)
                    }
                }
            }
        }

        fun parseAgent(data: String, recvMsg: RecvMsg): Agent {
            return recvMsg.Agent().apply {
                data.split("&").forEach {
                    // A piece is skipped unless it splits into exactly two parts, so "a=b=c" and
                    // "x" are both dropped; values are not trimmed.
                    val kv = it.split("=")
                    if (kv?.size != 2) return@forEach

                    when (kv[0]) {
                        "agent" -> agent = kv[1]
                        "os" -> os = kv[1]
                        "device" -> device = kv[1]
                        "sw" -> sw = kv[1]
                        "sn" -> sn = kv[1]
                    }
                }
            }
        }
    }

    /**
     * Agent is an inner class, so it needs an owning RecvMsg; parseAgent takes one for that
     * reason.
     */
    inner class Agent {
        var agent: String? = null
        var os: String? = null
        var device: String? = null
        var sw: String? = null
        var sn: String? = null

        override fun toString(): String {
            return "agent=$agent&os=$os&device=$device&sw=$sw&sn=$sn"
        }
    }


    override fun toString(): String {
        return "$startLine\r\n" + "HOST: $host\r\n" + "ST: $searchTarget\r\n" +
                "LOCATION: $location\r\n" + "MODEL: $agent\r\n" + "USN: $usn\r\n" +
                "SN: $sn"
    }


}
