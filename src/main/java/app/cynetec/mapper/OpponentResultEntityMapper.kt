/*
 * Converts opponent results to and from their stored rows: a row keeps the opponent's id, and
 * reading turns that id back into an OpponentPlayer.
 */
package app.cynetec.mapper

import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.cynetec.OpponentResultEntity

class OpponentResultEntityMapper {
    fun entityToResult(opponentResultEntity: OpponentResultEntity): OpponentResult {
        // An id with no matching OpponentPlayer makes the !! below throw.
        val player = OpponentPlayer.fromId(opponentResultEntity.id)
        return OpponentResult(
            opponentPlayer = player!!,
            gamesWon = opponentResultEntity.gamesWon,
            gamesLost = opponentResultEntity.gamesLost
        )
    }

    fun resultToEntity(opponentResult: OpponentResult) = OpponentResultEntity(
        id = opponentResult.opponentPlayer.id,
        gamesWon = opponentResult.gamesWon,
        gamesLost = opponentResult.gamesLost
    )
}
