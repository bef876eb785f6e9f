/*
 * Flat score-log record that stores the opponent as an Int, not an OpponentPlayer.
 */
package ro.cynetor.cards.scorelog

import androidx.annotation.Keep

@Keep
data class ScoreLogEntity(
    val uuid: String,
    val createdAt: Long,
    val updatedAt: Long,
    val opponentPlayer: Int,
    val isWon: Boolean
)
