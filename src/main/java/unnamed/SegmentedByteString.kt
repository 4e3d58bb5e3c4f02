/*
 * Presents bytes that are spread across several arrays as one ByteString, using a directory to
 * place each slice, without joining them up front. Byte access and both rangeEquals overloads find
 * the starting slice with SegmentLookup.segmentIndex and then walk forward slice by slice. digest
 * and hashCode walk every slice in order. toString and several other overrides first join the
 * slices into one array and delegate to a plain ByteString. write hands slices to an okio Buffer
 * as segments flagged shared and not owned, instead of copying the bytes.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.Segment
import java.security.MessageDigest

class SegmentedByteString : ByteString {
    @Transient
    val segments: Array<ByteArray>

    // The first half holds each segment's cumulative end offset,
    // the second half each segment's start position inside its array.
    @Transient
    val directory: IntArray

    /**
     * Both arrays are stored by reference, so later changes to them show through. The directory
     * must hold two entries per segment.
     */
    constructor(
            segments: Array<ByteArray>,
            directory: IntArray
    ) : super(ByteString.e.b()) {
        this.segments = segments
        this.directory = directory
    }

    /**
     * Example: segment A holds 3 bytes from index 2 and segment B holds 4 bytes from index 0,
     * giving directory [3, 7, 2, 0]. For pos 5, the lookup gives segment 1, segmentOffset is 3 and
     * segmentPos is 0, so the byte read is B[5 - 3 + 0] = B[2]. The bounds check uses directory[1]
     * = 7 as the total length.
     */
    override fun b(pos: Int): Byte {
        ByteUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
        val segment = SegmentLookup.segmentIndex(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    /**
     * This is the last cumulative end offset, which is 7 for the example directory.
     */
    override fun d(): Int = directory[segments.size - 1]

    override fun a(): String = toByteString().a()

    override fun g(): ByteArray = joinSegments()

    /**
     * Copies each slice to its logical place in one new array. With [3, 7, 2, 0], A[2..5) goes to
     * result[0..3) and B[0..4) goes to result[3..7).
     */
    fun joinSegments(): ByteArray {
        val result = ByteArray(j())

        var segmentOffset = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val segmentSize = nextSegmentOffset - segmentOffset
            segments[s].copyInto(result, segmentOffset, segmentPos, segmentPos + segmentSize)
            segmentOffset = nextSegmentOffset
        }

        return result
    }

    /**
     * Builds a new joined array on every call, so each override that delegates here pays a full
     * copy.
     */
    fun toByteString(): ByteString {
        return ByteString(joinSegments())
    }

    override fun k(): ByteString = toByteString().k()

    /**
     * Feeds each slice straight into the digest in order, which gives the same hash as digesting
     * the joined bytes. getInstance throws NoSuchAlgorithmException if the algorithm name is
     * unknown.
     */
    override fun digest(algorithm: String): ByteString {
        val messageDigest = MessageDigest.getInstance(algorithm)
        var segmentOffset = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            messageDigest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
        }
        return ByteString(messageDigest.digest())
    }

    /**
     * The first slice may start part-way and the last may stop early. Example: offset 1 and
     * byteCount 4 with [3, 7, 2, 0] gives A[3..5), which is 2 bytes, and then B[0..2), which is 2
     * bytes.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val endIndex = offset + byteCount
        var s = SegmentLookup.segmentIndex(this, offset)
        var pos = offset
        while (pos < endIndex) {
            val segmentPos = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentPos

            val segmentOffset = directory[segments.size + s]
            val arraySize = minOf(endIndex, segmentPos + segmentSize) - pos
            val offsetInArray = segmentOffset + (pos - segmentPos)

            val segment = Segment(segments[s], offsetInArray, offsetInArray + arraySize, true, false)
            val head = buffer.head
            // An empty buffer gets the segment as a one-element circular list. Otherwise the
            // segment is pushed after head.prev, which is the tail.
            if (head == null) {
                segment.prev = segment
                segment.next = segment.prev
                buffer.head = segment.next
            } else {
                head.prev!!.push(segment)
            }
            pos += arraySize
            s++
        }
        buffer.i(buffer.o() + byteCount)
    }

    /**
     * Only offsetA is bounds-checked here; checking offsetB is left to other.rangeEquals. Each
     * slice's part is compared through the byte-array overload, so other can have any layout.
     */
    override fun rangeEquals(
        offsetA: Int,
        other: ByteString,
        offsetB: Int,
        byteCount: Int
    ): Boolean {
        if (offsetA < 0 || offsetA > j() - byteCount) return false
        var s = SegmentLookup.segmentIndex(this, offsetA)
        var pos = offsetA
        var segmentOffsetB = offsetB
        var remaining = byteCount
        while (remaining > 0) {
            val segmentPos = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentPos

            val segmentOffsetA = directory[segments.size + s]
            val arraySize = minOf(remaining, (segmentPos + segmentSize) - pos)
            val offsetAFinal = segmentOffsetA + (pos - segmentPos)
            if (!other.rangeEquals(segmentOffsetB, segments[s], offsetAFinal, arraySize)) return false
            segmentOffsetB += arraySize
            pos += arraySize
            remaining -= arraySize
            s++
        }
        return true
    }

    /**
     * Unlike the overload above, both sides are bounds-checked first, and a bad range returns
     * false rather than throwing.
     */
    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        if (offset < 0 || offset > j() - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }
        var s = SegmentLookup.segmentIndex(this, offset)
        var pos = offset
        var otherPos = otherOffset
        var remaining = byteCount
        while (remaining > 0) {
            val segmentPos = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentPos

            val segmentOffset = directory[segments.size + s]
            val arraySize = minOf(remaining, (segmentPos + segmentSize) - pos)
            val offsetFinal = segmentOffset + (pos - segmentPos)
            if (!ByteUtils.arrayRangeEquals(segments[s], offsetFinal, other, otherPos, arraySize)) return false
            otherPos += arraySize
            pos += arraySize
            remaining -= arraySize
            s++
        }
        return true
    }

    /**
     * Any ByteString can match, whether segmented or not, as long as its j() value is equal and
     * its bytes match from index 0.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is ByteString &&
            other.j() == j() &&
            rangeEquals(0, other, 0, j())
        ) {
            return true
        }
        return false
    }

    override fun f(): String = toByteString().f()

    /**
     * A nonzero c() result is returned as is. Otherwise the hash is built as 31 * hash + byte over
     * all bytes in logical order, starting from 1, and then passed to c(hash). Bytes are signed,
     * so 0xFF adds -1.
     */
    override fun hashCode(): Int {
        val result = c()
        if (result != 0) return result
        var hash = 1
        var segmentOffset = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val segment = segments[s]
            // This is the end index inside the array: start plus slice length. For A it is 2 + 3 -
            // 0 = 5.
            val segmentHashEnd = segmentPos + nextSegmentOffset - segmentOffset
            var i = segmentPos
            while (i < segmentHashEnd) {
                hash = 31 * hash + segment[i]
                i++
            }
            segmentOffset = nextSegmentOffset
        }
        c(hash)
        return hash
    }

    override fun toString(): String = toByteString().toString()
}
