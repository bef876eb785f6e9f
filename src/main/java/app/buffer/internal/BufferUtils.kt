package app.buffer.internal

import md.d_2
import md.q_2
import md.u_2

internal val HEX_DIGITS: ByteArray = md.a(
    "0123456789abcdef"
)

/**
 * Compares bytes[bytesOffset until bytesLimit] with the data starting at segmentPos, moving on to
 * seg.f when a segment's limit is reached. Enough data must follow, or the `!!` throws.
 */
internal fun rangeEquals(
  segment: u_2,
  segmentPos: Int,
  bytes: ByteArray,
  bytesOffset: Int,
  bytesLimit: Int
): Boolean {
  var seg = segment
  var pos = segmentPos
  var limit = seg.c
  var data = seg.a

  var i = bytesOffset
  while (i < bytesLimit) {
    // Checked before each read, so a start position equal to the segment's limit moves straight on
    // to the next segment.
    if (pos == limit) {
      seg = seg.f!!
      data = seg.a
      pos = seg.b
      limit = seg.c
    }

    if (data[pos] != bytes[i]) {
      return false
    }
    pos++
    i++
  }

  return true
}

internal fun d_2.readUtf8Line(newline: Long): String = when {
  // The newline > 0 guard avoids reading index -1 when the line is empty. For "ab\r\n", newline is
  // 3: two bytes are read and two are skipped.
  newline > 0 && N(newline - 1) == '\r'.code.toByte() -> {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = C0(newline - 1L)
    skip(2L)
    result
  }

  else -> {
    // Read everything until '\n', then skip the '\n'.
    val result = C0(newline)
    skip(1L)
    result
  }
}

/**
 * Selects a byte string in `options` that is a prefix of this buffer, and returns its index
 * in `options`. If no byte string in `options` is a prefix of this buffer this returns -1.
 * If `selectTruncated` is true this returns -2 if the buffer is empty or runs out before a
 * byte string is selected. If `selectTruncated` is false in this case it returns the last
 * matched index, or -1.
 */
internal fun d_2.selectPrefix(
  options: q_2,
  selectTruncated: Boolean = false,
): Int {
  var head = q

  if (head == null) {
    return when {
      selectTruncated -> -2
      else -> -1
    }
  }

  var seg: u_2? = head
  var data = head!!.a
  var pos = head!!.b
  var limit = head!!.c

  val trie = options.h()
  var trieIndex = 0

  var result = -1
  @Suppress("LoopWithTooManyJumpStatements")
  outer@ while (true) {
    // Each trie node starts with two values. The first is negative for a scan of that many bytes,
    // or positive for a choice among that many bytes. The second is a result index, or -1 for
    // none.
    val scanOrSelect = trie[trieIndex++]
    val possibleResult = trie[trieIndex++]
    if (possibleResult != -1) {
      result = possibleResult
    }

    if (seg == null) break

    if (scanOrSelect < 0) {
      // Scan the buffer, keeping track of our indexes into the trie.
      val trieLimit = trieIndex + -1 * scanOrSelect
      while (true) {
        val byte = data[pos++].toInt() and 0xff
        val nextStep = trie[trieIndex++]
        if (byte != nextStep) return result
        val scanComplete = trieIndex == trieLimit
        if (pos == limit) {
          seg = seg!!.f
          pos = seg!!.b
          data = seg.a
          limit = seg.c
          // Wrapping back to head means the buffer is exhausted. A scan cut short there ends as
          // truncated.
          if (seg === head) {
            if (!scanComplete) break@outer
            seg = null
          }
        }
        if (scanComplete) {
          val result = trie[trieIndex]
          if (result >= 0) {
            return result
          } else {
            // Negative trie values are negated offsets of the next node. Non-negative values are
            // final option indices.
            trieIndex = -1 * result
            break
          }
        }
      }
    } else {
      // Select based on the byte we have, or the one after trieIndex. If we select the byte we
      // already have, read it. Either way increment trieIndex to the next node.
      val byte = data[pos++].toInt() and 0xff
      val selectChoicesLimit = trieIndex + scanOrSelect
      LOOP@ while (true) {
        if (trieIndex == selectChoicesLimit) return result
        if (byte == trie[trieIndex]) {
          val next = trie[trieIndex + scanOrSelect]
          when {
            pos == limit -> {
              seg = seg!!.f
              pos = seg!!.b
              data = seg.a
              limit = seg.c
              if (seg === head) {
                seg = null
              }
            }
          }
          if (next >= 0) return next
          trieIndex = -1 * next
          break@LOOP
        }
        trieIndex++
      }
    }
  }

  // Reached only when the data ran out before an option was decided.
  return when {
    selectTruncated -> -2
    else -> result
  }
}
