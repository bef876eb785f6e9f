/*
 * Defines three constants, DAY, WEEK and MONTH, which @Keep preserves through code shrinking.
 */
package ro.cynetor.cards.leaderboards.hot

import androidx.annotation.Keep

@Keep
enum class Period {
    DAY,
    WEEK,
    MONTH
}
