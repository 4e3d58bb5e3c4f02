/*
 * Parses one gateway reply whose headers have a space after each colon.
 */
package cn.obtelio.greenhomelib.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Reading the gateway's NSDP messages as GHNsdpService receives them. */
public class RecvMsgTest {

    @Test
    public void aGatewayAnswerWithASpaceAfterEachColonIsRead() {
        RecvMsg msg = RecvMsg.Companion.parseMessage("HTTP/1.1 200 OK\r\nLOCATION: http://192.168.1.10:8080\r\n"
                + "MODEL: agent=gateway&sn=GW0001\r\nSN: 7\r\n\r\n");
        assertEquals("7", msg.getSn());
        // The URL keeps its own colons, so only the first colon splits the name from the value.
        assertEquals("http://192.168.1.10:8080", msg.getLocation());
        assertEquals("gateway", msg.getAgent().getAgent());
    }
}
