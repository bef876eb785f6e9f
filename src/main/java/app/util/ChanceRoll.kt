/*
 * Returns true with the given percent chance: 25 means 0.25, 0 or less never wins, 100 or more
 * always wins.
 */
package app.util

class ChanceRoll(private val percent: Int) {

    fun getProbability(): Double {
        return percent / 100.0
    }

    fun roll(): Boolean {
        return Math.random() < getProbability()
    }

    companion object {
        fun rollPercent(percent: Int): Boolean {
            return ChanceRoll(percent).roll()
        }
    }
}
