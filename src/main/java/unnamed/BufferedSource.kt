package unnamed

import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

import okio.Buffer
import okio.ByteString
import okio.Options

/**
 * A source that keeps a buffer internally.
 */
open interface BufferedSource : Source, ReadableByteChannel {
    /** Returns this source's internal buffer. */
    open fun buffer(): Buffer

    /** This source's internal buffer. */
    val buffer: Buffer

    /**
     * Returns true if there are no more bytes in this source.
     */
    @Throws(IOException::class)
    fun exhausted(): Boolean

    /**
     * Returns when the buffer contains at least `byteCount` bytes. Throws an EOFException
     * if the source is exhausted before the required bytes can be read.
     */
    @Throws(IOException::class)
    fun require(byteCount: Long)

    /**
     * Returns true when the buffer contains at least `byteCount` bytes, expanding it as
     * necessary. Returns false if the source is exhausted before the requested bytes can be read.
     */
    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean

    /** Removes a byte from this source and returns it. */
    @Throws(IOException::class)
    fun readByte(): Byte

    /** Removes two bytes from this source and returns a short. */
    @Throws(IOException::class)
    fun readShort(): Short

    /** Removes four bytes from this source and returns an int. */
    @Throws(IOException::class)
    fun readInt(): Int

    /**
     * Removes `byteCount` bytes from this source and returns them as a byte string.
     */
    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ByteString

    /**
     * Returns the index of the first byte in this source that is contained in `targetBytes`.
     */
    @Throws(IOException::class)
    fun indexOfElement(targetBytes: ByteString): Long

    /** Returns the index of `bytes` in this source. */
    @Throws(IOException::class)
    fun indexOf(bytes: ByteString): Long

    /**
     * Removes all bytes from this source and returns them as a byte string.
     */
    @Throws(IOException::class)
    fun readByteString(): ByteString

    /**
     * Reads a string from this source using [count].
     */
    @Throws(IOException::class)
    fun c(count: Long): String

    /**
     * Returns an input stream that reads from this source.
     */
    fun inputStream(): InputStream

    /**
     * Returns a new source that reads ahead in this one.
     */
    open fun peek(): BufferedSource

    /** Removes all bytes from this source, decodes them as `charset`, and returns the string. */
    @Throws(IOException::class)
    fun readString(charset: Charset): String

    /**
     * Matches the next bytes in this source against `options` and returns the index of the match.
     */
    @Throws(IOException::class)
    fun select(options: Options): Int

    /** Removes `byteCount` bytes from this source and discards them. */
    @Throws(IOException::class)
    fun skip(byteCount: Long)

    /** Reads a string from this source. */
    @Throws(IOException::class)
    fun f(): String

    /**
     * Removes all bytes from this source and returns them as a byte array.
     */
    @Throws(IOException::class)
    fun readByteArray(): ByteArray

    /** Removes `byteCount` bytes from this source and returns them as a byte array.  */
    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray

    /** Reads a long from this source. */
    @Throws(IOException::class)
    fun g(): Long
}
