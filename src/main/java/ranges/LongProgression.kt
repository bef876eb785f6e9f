/*
 * A Long progression from first toward end by a non-zero step. last is set from
 * ProgressionUtil.lastElement, and iteration walks from first to last by step.
 */
package ranges

internal abstract class LongProgression(first: Long, end: Long, step: Long) : Iterable<Long> {
    val first: Long
    val last: Long
    val step: Long 

    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
        this.first = first
        this.last = progressions.ProgressionUtil.lastElement(first, end, step)
        this.step = step 
    }

    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    companion object
}
