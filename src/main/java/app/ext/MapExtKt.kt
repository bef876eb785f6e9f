/*
 * Returns the first entry, in iteration order, that satisfies the predicate as a Pair, or null.
 */
package app.ext

inline fun <K, V> Map<K, V>.findEntry(block: (K, V) -> Boolean): Pair<K, V>? {
  for ((key, value) in entries) {
    if (block(key, value)) {
      return key to value
    }
  }
  return null
}
