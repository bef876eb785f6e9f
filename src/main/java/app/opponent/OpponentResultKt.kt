/*
 * Derives total games and a truncated win percentage; for example, 1 won and 2 lost gives 33, and
 * no wins gives 0.
 */
package app.opponent

import ro.cynetor.cards.cynetec.OpponentResult
import androidx.core.math.MathUtils

val OpponentResult.totalGames: Int get() = gamesWon + gamesLost

val OpponentResult.winRatePercent: Int get() {
    if (gamesWon == 0) return 0

    return MathUtils.clamp(gamesWon * 100 / totalGames, 0, 100)
}
