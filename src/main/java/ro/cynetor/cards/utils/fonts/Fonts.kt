/*
 * Enum pairing three Roboto weights with their font resource ids.
 */
package ro.cynetor.cards.utils.fonts

import androidx.annotation.Keep
import ro.cynetor.cards.R

@Keep
enum class Fonts(val fontResId: Int) {
    ROBOTO_REGULAR(R.font.roboto_regular),
    ROBOTO_MEDIUM(R.font.roboto_medium),
    ROBOTO_BOLD(R.font.roboto_bold)
}
