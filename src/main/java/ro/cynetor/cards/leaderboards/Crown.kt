/*
 * Three crown tiers, each pairing a max value with a string resource for its name.
 */
package ro.cynetor.cards.leaderboards

import androidx.annotation.Keep
import ro.cynetor.cards.R

@Keep
enum class Crown(val max: Int, val nameRes: Int) {
    GOLD(15, R.string.gold),
    SILVER(50, R.string.silver),
    BRONZE(100, R.string.bronze)
}
