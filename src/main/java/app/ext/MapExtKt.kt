package app.ext

/**
 * Returns the first match in the map's iteration order, or null.
 */
inline fun Map<*, *>.findEntry(block: (Any?, Any?) -> Boolean): Pair<Any?, Any?>? {
  for ((key, value) in entries) {
    if (block(key, value)) {
      return key to value
    }
  }
  return null
}
