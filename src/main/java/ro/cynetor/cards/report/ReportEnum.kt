/*
 * Fixes the set of report reasons, each tied to the string resource that labels its option in the
 * report choices.
 */
package ro.cynetor.cards.report

import androidx.annotation.Keep
import ro.cynetor.cards.R

@Keep
enum class ReportEnum(val optionRes: Int) {
  STRONG_LANGUAGE(R.string.report_option_1),

  PROFILE_PICTURE(R.string.report_option_2),

  DESCRIPTION(R.string.report_option_3),

  NAME_NICK_NAME(R.string.report_option_4),

  OTHER(R.string.report_option_5)
}
