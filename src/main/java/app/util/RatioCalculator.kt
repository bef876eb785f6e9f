package app.util

/**
 * Game counts shown on the statistics screens: the win percentage and the number of games played.
 */
object RatioCalculator {
    /** Won games as a whole percentage of all games; 0 when none were played. */
    fun calculate(win: Int, loss: Int): Int {
        val total = win + loss
        return if (total == 0) 0 else win * 100 / total
    }

    fun calculatePoints(wonGames: Int, lostGames: Int): Int = calculate(wonGames, lostGames)

    fun calculateLevel(wonGames: Int, lostGames: Int): Int = wonGames + lostGames
}
