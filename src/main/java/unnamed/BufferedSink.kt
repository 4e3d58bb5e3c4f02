package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

import okio.Buffer
import okio.ByteString

/**
 * A sink that keeps a buffer internally.
 */
open interface BufferedSink : Sink, WritableByteChannel {
    /** Returns this sink's internal buffer. */
    open fun buffer(): Buffer

    /** This sink's internal buffer. */
    val buffer: Buffer

    /** Writes all bytes from `source` to this sink. */
    @Throws(IOException::class)
    fun writeAll(source: Source): Long

    /** Writes all bytes of `source` to this sink. */
    @Throws(IOException::class)
    fun write(source: ByteArray): BufferedSink

    /** Writes `byteCount` bytes of `source`, starting at `offset`, to this sink. */
    @Throws(IOException::class)
    fun write(
        source: ByteArray,
        offset: Int,
        byteCount: Int
    ): BufferedSink

    /** Encodes `string` in UTF-8 and writes it to this sink. */
    @Throws(IOException::class)
    fun writeUtf8(string: String): BufferedSink

    /**
     * Encodes the characters at `beginIndex` up to `endIndex` from `string` in UTF-8 and writes
     * it to this sink.
     */
    @Throws(IOException::class)
    fun writeUtf8(
        string: String,
        beginIndex: Int,
        endIndex: Int
    ): BufferedSink

    /** Writes a byte to this sink. */
    @Throws(IOException::class)
    fun writeByte(b: Int): BufferedSink

    /** Writes a short to this sink. */
    @Throws(IOException::class)
    fun writeShort(s: Int): BufferedSink

    /** Writes an int to this sink. */
    @Throws(IOException::class)
    fun writeInt(i: Int): BufferedSink

    /** Writes [v] to this sink. */
    @Throws(IOException::class)
    fun f(v: Long): BufferedSink

    /** Writes [byteString] to this sink. */
    @Throws(IOException::class)
    fun write(byteString: ByteString): BufferedSink

    /** Pushes all buffered bytes to their final destination. */
    @Throws(IOException::class)
    override fun flush()
}
