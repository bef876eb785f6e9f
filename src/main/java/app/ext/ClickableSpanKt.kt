package app.ext

import android.text.SpannableStringBuilder
import ro.cynetor.cards.R
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.utils.fonts.ForeGroundColorSpanHelper
import ro.cynetor.cards.views.FontSpan
import spans.ClickSpan

/**
 * Only the first occurrence of [what] becomes a styled, clickable link; nothing happens if it is
 * absent.
 */
internal fun applyClickableLink(
  ssb: SpannableStringBuilder,
  text: String,
  what: String,
  clickSpan: ClickSpan
) = ssb.applySpansToMatch(
  text,
  what,
  FontSpan(Fonts.ROBOTO_MEDIUM),
  ForeGroundColorSpanHelper(R.color.colorPrimary),
  clickSpan
)
