/*
 * Holds one logged game result against an opponent, with creation and update timestamps.
 */
package ro.cynetor.cards.scorelog

import androidx.annotation.Keep

import ro.cynetor.cards.models.players.OpponentPlayer

@Keep
data class ScoreLog(
    val uuid: String,
    val createdAt: Long,
    val updatedAt: Long,
    val opponentPlayer: OpponentPlayer,
    val isWon: Boolean
) {
    /**
     * Unlike the default data-class text, the uuid value is wrapped in quotes.
     */
    override fun toString(): String =
        "ScoreLog(uuid='$uuid', createdAt=$createdAt, updatedAt=$updatedAt, opponentPlayer=$opponentPlayer, isWon=$isWon)"
}
