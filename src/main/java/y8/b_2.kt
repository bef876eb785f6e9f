/*
 * Compares in natural ascending order; reversed() hands back c_2.
 */
package y8

internal object b_2 : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = c_2
}
