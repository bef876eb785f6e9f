/*
 * Null-tolerant comparison helpers. compareValuesBy requires at least one selector, then applies
 * each selector in order until compareValues gives a nonzero result. naturalOrder casts the shared
 * b_2 comparator.
 */
@file:JvmName("a_2")

package y8

fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // The same reference, including both being null, compares equal; otherwise null sorts first.
    if (a === b) {
        return 0
    }
    if (a == null) {
        return -1
    }
    if (b == null) {
        return 1
    }
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

fun <T> compareValuesBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int {
    if (selectors.size <= 0) {
        throw IllegalArgumentException("Failed requirement.")
    }
    return compareValuesByImpl(a, b, selectors)
}

fun <T> compareValuesByImpl(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    for (fn in selectors) {
        val diff = compareValues(fn(a), fn(b))
        if (diff != 0) {
            return diff
        }
    }
    return 0
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = b_2 as Comparator<T>
