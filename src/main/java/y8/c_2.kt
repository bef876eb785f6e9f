/*
 * Swaps the operands for descending order; reversed() returns b_2 again.
 */
package y8

internal object c_2 : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = b_2
}
