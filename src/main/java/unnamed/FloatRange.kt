/*
 * Closed float interval from min to max in which every empty range (min above max) equals every
 * other empty range and hashes to -1.
 */
package unnamed

class FloatRange(val min: Float, val max: Float) : ClosedRange<Float> {
    /**
     * Written as a negation so that a NaN bound also makes the range empty.
     */
    override fun isEmpty(): Boolean = !(min <= max)
    override val start: Float get() = min
    override val endInclusive: Float get() = max

    override fun equals(other: Any?): Boolean =
        other is FloatRange && (isEmpty() && (other as FloatRange).isEmpty() ||
                min == other.min && max == other.max)

    override fun hashCode(): Int = if (isEmpty()) -1 else min.hashCode() * 31 + max.hashCode()
    override fun toString(): String = "$min..$max"
}
