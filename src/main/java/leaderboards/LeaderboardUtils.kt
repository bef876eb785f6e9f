/*
 * Gives a top percentage: position 5 of 200 gives 2, clamped to 1–100; zero inputs give 0.
 */
package leaderboards

import androidx.core.math.MathUtils

object LeaderboardUtils {

    fun topPercentage(position: Long, totalPlayers: Long): Int {
        if (position == 0L || totalPlayers == 0L) {
            return 0
        }
        val percent = (position * 100 / totalPlayers).toInt()
        return MathUtils.clamp(percent, 1, 100)
    }
}
