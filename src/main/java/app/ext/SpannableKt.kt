/*
 * Applies every given style over one substring range. The offsets come from text, so text must
 * line up with the builder's content.
 */
package app.ext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

internal fun SpannableStringBuilder.applySpansToMatch(
  text: String,
  what: String,
  vararg spans: CharacterStyle
) {
  // Only the first occurrence of [what] gets the spans
  val startSearch = text.indexOf(what)
  // No match leaves the builder untouched.
  if (startSearch != -1) {
    spans.forEach {
      setSpan(
        it,
        startSearch,
        startSearch + what.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
  }
}
