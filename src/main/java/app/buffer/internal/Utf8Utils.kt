package app.buffer.internal

import md.d_2
import md.g_2

internal val HEX_DIGIT_CHARS: CharArray =
  charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Returns the number of UTF-16 chars taken by the first [maxCharacters] code points of the UTF-8
 * encoded [bytes], or by all of them if there are fewer. Returns -1 if a code point before that
 * index is malformed or non-printable. '\n' and '\r' are accepted; U+FFFD is rejected.
 */
internal fun utf8PrefixLength(bytes: ByteArray, maxCharacters: Int): Int {
  var index = 0
  var charCount = 0
  var codePointCount = 0
  while (index < bytes.size) {
    val b0 = bytes[index].toInt()
    // -1 marks a malformed sequence.
    var codePoint = -1
    var byteCount = 1
    when {
      b0 >= 0 -> {
        // 0xxxxxxx
        codePoint = b0
      }

      // Signed shifts sign-extend the lead byte. For example, 0xC3 is -61, and -61 shr 5 == -2
      // matches 110xxxxx.
      b0 shr 5 == -2 -> {
        // 110xxxxx 10xxxxxx
        byteCount = 2
        if (index + 1 < bytes.size) {
          val b1 = bytes[index + 1].toInt()
          if ((b1 and 0xc0) == 0x80) {
            val decoded = ((b0 and 0x1f) shl 6) or (b1 and 0x3f)
            if (decoded >= 0x80) codePoint = decoded
          }
        }
      }

      b0 shr 4 == -2 -> {
        // 1110xxxx 10xxxxxx 10xxxxxx
        byteCount = 3
        if (index + 2 < bytes.size) {
          val b1 = bytes[index + 1].toInt()
          val b2 = bytes[index + 2].toInt()
          if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80) {
            val decoded = ((b0 and 0x0f) shl 12) or ((b1 and 0x3f) shl 6) or (b2 and 0x3f)
            if (decoded >= 0x800 && decoded !in 0xd800 until 0xe000) codePoint = decoded
          }
        }
      }

      b0 shr 3 == -2 -> {
        // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
        byteCount = 4
        if (index + 3 < bytes.size) {
          val b1 = bytes[index + 1].toInt()
          val b2 = bytes[index + 2].toInt()
          val b3 = bytes[index + 3].toInt()
          if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80 && (b3 and 0xc0) == 0x80) {
            val decoded = ((b0 and 0x07) shl 18) or ((b1 and 0x3f) shl 12) or
              ((b2 and 0x3f) shl 6) or (b3 and 0x3f)
            if (decoded in 0x10000..0x10ffff) codePoint = decoded
          }
        }
      }
    }

    // Checked before validation, so a bad code point just past the limit does not turn the result
    // into -1.
    if (codePointCount == maxCharacters) return charCount
    if (codePoint == -1) return -1
    if ((codePoint != '\n'.code && codePoint != '\r'.code &&
        (codePoint in 0 until 0x20 || codePoint in 0x7f until 0xa0)) || codePoint == 0xfffd
    ) {
      return -1
    }
    // Code points from 0x10000 up need a UTF-16 surrogate pair.
    charCount += if (codePoint < 0x10000) 1 else 2
    codePointCount++
    index += byteCount
  }
  return charCount
}

/**
 * Writes [byteCount] bytes of this byte string, starting at [offset], to [buffer].
 */
internal fun g_2.writeTo(
  buffer: d_2,
  offset: Int,
  byteCount: Int,
) {
  buffer.write(l(), offset, byteCount)
}

/**
 * Returns the value of the hex digit [char], like 10 for 'a' or 'A'. Throws if [char] is not a
 * hex digit.
 */
internal fun hexDigitValue(char: Char): Int = when (char) {
  in '0'..'9' -> char - '0'
  in 'a'..'f' -> char - 'a' + 10
  in 'A'..'F' -> char - 'A' + 10
  else -> throw IllegalArgumentException("Unexpected hex digit: $char")
}
