package app.buffer.internal

import md.w_2

/**
 * Searches the range in this array between [fromIndex] inclusive and [toIndex] exclusive for
 * an element equal to [value], and returns either the index of the match or a negative value
 * encoding the insertion point.
 *
 * The array range to search must be *sorted* in ascending order.
 *
 * @return index of the search key if it is contained in the array within the specified index range;
 *         otherwise, `(-(insertion point) - 1)`. The insertion point is defined as the index at
 *         which the key would be inserted into the array: the index of the first element in the
 *         range greater than the key, or [toIndex] if all elements in the range are less than the
 *         specified key. Note that this guarantees that the return value will be &gt;= 0 if and
 *         only if the key is found.
 * @throws ArrayIndexOutOfBoundsException if [fromIndex] or [toIndex] is out of range
 *         (0..array.size)
 */
internal fun IntArray.binarySearchInts(
  value: Int,
  fromIndex: Int,
  toIndex: Int,
): Int {
  var low = fromIndex
  var high = toIndex - 1

  while (low <= high) {
    // ushr keeps the midpoint correct even if low + high overflows Int.
    val mid = (low + high) ushr 1
    val midVal = this[mid]

    if (midVal < value) {
      low = mid + 1
    } else if (midVal > value) {
      high = mid - 1
    } else {
      return mid // key found
    }
  }
  // For [1, 3, 5] and value 4, low ends at 2 and this returns -3.
  return -(low + 1) // key not found
}

internal inline fun w_2.segmentIndexOf(index: Int): Int {
  val programIndex = index + 1
  // A hit gives that entry's position. A miss, via inv(), gives the first position whose entry
  // exceeds index + 1. For example, -3 becomes 2.
  val i = C().binarySearchInts(programIndex, 0, D().size)
  return if (i >= 0) i else i.inv()
}
