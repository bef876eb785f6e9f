/*
 * Lazily yields the leading items of a source sequence that satisfy a predicate, ending at the
 * first failing item. The inner iterator reads one item ahead and caches it, so hasNext and next
 * may be called in any order.
 */
package sequences

/**
 * Yields items of [source] while they match [predicate]; stops at the first item that does not.
 */
internal class FilterSequence<T>(private val source: Sequence<T>, private val predicate: (T) -> Boolean) : Sequence<T> {

    override fun iterator(): Iterator<T> = FilterIterator()

    private inner class FilterIterator : Iterator<T> {
        // -1 means not yet computed, 1 means nextItem holds an item, and 0 means finished; 0 is
        // never reset, so the source is not read again. Example: source 2, 4, 5, 6 with an even
        // test yields 2 and 4; 5 sets 0, and 6 is never read.
        private var state = -1
        private var nextItem: T? = null
        private val iterator = source.iterator()

        private fun computeNext() {
            if (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    state = 1
                    nextItem = item
                    return
                }
            }
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1)
                computeNext()
            return state == 1
        }

        override fun next(): T {
            if (state == -1)
                computeNext()
            if (state == 0)
                throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            state = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
    }
}
