/*
 * Holds a mutable interval of doubles. Every empty state, including one with a NaN bound, compares
 * equal to every other and hashes to -1.
 */
package unnamed

public class DoubleRange : ValueRange<Double> {
    @JvmField var min: Double = 0.0
    @JvmField var max: Double = 0.0

    /**
     * Any comparison with NaN is false, so a NaN in either bound makes the range empty.
     */
    fun isEmpty(): Boolean = !(min <= max)

    override fun equals(other: Any?): Boolean {
        return other is DoubleRange &&
                (isEmpty() && (other as DoubleRange).isEmpty() ||
               min == (other as DoubleRange).min && max == (other as DoubleRange).max)
    }

    override fun hashCode(): Int {
        return if(isEmpty()) -1 else 31 * min.hashCode() + max.hashCode()
    }

    override fun toString(): String = "$min..$max"
}
