/*
 * Lazily yields at most limit items from a source sequence, and folds later take or drop calls
 * into a single wrapper. A negative limit fails construction with IllegalArgumentException.
 */
package sequences

internal class TakeSequence<T>(
    private val source: Sequence<T>,
    private val limit: Int
) : Sequence<T>, TakeDropSequence<T> {

    init {
        require(limit >= 0) { "count must be non-negative, but was $limit." }
    }

    override fun take(n: Int): Sequence<T> {
        // Taking at least the current limit changes nothing, e.g. take(5) on limit 3 returns this;
        // take(2) builds a limit-2 view of the same source.
        return when {
            n >= limit -> this
            else -> TakeSequence(source, n)
        }
    }

    override fun drop(n: Int): Sequence<T> {
        return when {
            // Dropping limit or more leaves nothing, e.g. drop(3) on limit 3 is empty; smaller
            // counts pass both n and limit to DropSequence.
            n >= limit -> emptySequence()
            else -> DropSequence(source, n, limit)
        }
    }

    override fun iterator(): Iterator<T> = TakeIterator()

    private inner class TakeIterator : Iterator<T> {
        private var left = limit
        private val iterator = source.iterator()
        override fun hasNext(): Boolean = left > 0 && iterator.hasNext()
        override fun next(): T {
            // left counts down once per next call; after it reaches 0 the source is not read
            // again.
            if (left == 0)
                throw NoSuchElementException()
            left--
            return iterator.next()
        }
    }
}
