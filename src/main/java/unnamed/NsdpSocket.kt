package unnamed

import android.content.Context
import cn.obtelio.greenhomelib.model.RecvMsg
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket

/**
 * The UDP socket of the gateway discovery: joined to the NSDP group on NsdpConfig.LOCAL_PORT,
 * sends searches to the group and receives answers and NOTIFYs.
 */
class NsdpSocket(context: Context) {
    private val group: InetAddress = InetAddress.getByName(NsdpConfig.GROUP)
    private var socket: MulticastSocket? = open()

    private fun open(): MulticastSocket? = try {
        MulticastSocket(NsdpConfig.LOCAL_PORT).apply { joinGroup(group) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getPort(): Int = socket?.localPort ?: NsdpConfig.LOCAL_PORT

    fun isOpen(): Boolean = socket?.isClosed == false

    fun reopen() {
        close()
        socket = open()
    }

    fun close() {
        socket?.close()
    }

    fun send(message: String) {
        val data = message.toByteArray()
        socket?.send(DatagramPacket(data, data.size, group, NsdpConfig.PORT))
    }

    /** Blocks until a packet arrives; null when the socket is not open. */
    fun receive(): DatagramPacket? {
        val current = socket ?: return null
        val packet = DatagramPacket(ByteArray(2048), 2048)
        current.receive(packet)
        return packet
    }

    /** The answer to our own search (its SN matched). */
    fun handleResponse(msg: RecvMsg) {
        NsdpConfig.bus().dispatch(msg)
    }
}
