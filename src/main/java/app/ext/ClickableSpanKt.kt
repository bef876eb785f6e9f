/*
 * Styles the first occurrence of a substring as a link by applying a font span, a primary-colour
 * span and the given click span over the same range through applySpansToMatch.
 */
package app.ext

import android.text.SpannableStringBuilder
import ro.cynetor.cards.R
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.utils.fonts.ForeGroundColorSpanHelper
import ro.cynetor.cards.views.FontSpan
import android.text.style.ClickableSpan as ClickSpan

internal fun SpannableStringBuilder.applyClickableLink(
  text: String,
  what: String,
  clickSpan: ClickSpan
) = applySpansToMatch(
  text,
  what,
  FontSpan(Fonts.ROBOTO_MEDIUM),
  ForeGroundColorSpanHelper(R.color.colorPrimary),
  clickSpan
)
