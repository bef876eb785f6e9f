/*
 * Helpers that strip accents, squeeze or drop whitespace runs, bound the length and swap in a
 * default for blank strings.
 */
package app.ext

import java.text.Normalizer

internal fun String.removeAccents(): String {
  // NFD splits a letter such as é into e plus a combining mark, which the regex then deletes.
  val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
  return Regex("\\p{InCombiningDiacriticalMarks}+").replace(temp, "")
}

internal fun String.collapseWhitespace() = trim().replace(Regex("\\s+"), " ")

internal fun String.removeWhitespace() = trim().replace(Regex("\\s+"), "")

internal fun String.truncate(maxLength: Int) =
  this.substring(0, minOf(this.length, maxLength))

internal fun String?.orDefaultIfBlank(default: String?) =
  if (this.isNullOrBlank()) default else this
