package sequences

internal class TransformSequence<T, R>(private val source: Sequence<T>,
                                      private val transformer: (T) -> R) : Sequence<R> {
    /**
     * Each call opens a fresh source iterator, so items are transformed again on every pass.
     */
    override fun iterator(): Iterator<R> = TransformIterator()

    private inner class TransformIterator : Iterator<R> {
        val iterator = source.iterator()
        override fun hasNext(): Boolean = iterator.hasNext()
        // transformer runs lazily, once per item read.
        override fun next(): R = transformer(iterator.next())
    }

    /**
     * Flattens the transformed items.
     * @param iterator maps each transformed [R] to an [Iterator] of [E].
     */
    internal fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> =
        FlatMapSequence<T, R, E>(source, transformer, iterator)
}
