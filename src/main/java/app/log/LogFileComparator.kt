package app.log

import app.storage.getFileRotationIndex
import java.io.File

// Orders rotated parts by descending index, files without an index last.
internal class LogFileComparator : Comparator<File> {

  override fun compare(left: File, right: File): Int {
    val leftIndex = left.getFileRotationIndex()
    val rightIndex = right.getFileRotationIndex()

    // A missing index sorts after everything, so the main file is read last.
    if (leftIndex == null) return if (rightIndex == null) 0 else 1
    if (rightIndex == null) return -1
    if (leftIndex == rightIndex) return 0

    // A higher index comes first, e.g. part 3 before part 2.
    if (leftIndex < rightIndex)
      return 1
    else
      return -1
  }
}
