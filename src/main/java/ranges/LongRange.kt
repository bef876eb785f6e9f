/*
 * A closed Long range with step 1. All empty ranges are equal and hash to -1.
 */
package ranges

internal class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1), ClosedRange<Long> {
    override val start: Long get() = first
    override val endInclusive: Long get() = last

    override fun equals(other: Any?): Boolean {
        return other is LongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Each end is folded to 32 bits by xoring its high half into its low half, the same way
        // Long.hashCode does. For example, 0..1 gives 31*0+1 = 1.
        return if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()
    }

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: LongRange = LongRange(1, 0)
    }
}
