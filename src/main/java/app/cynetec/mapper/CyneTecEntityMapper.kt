package app.cynetec.mapper

import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.cynetec.CyneTec
import ro.cynetor.cards.cynetec.CyneTecEntity

class CyneTecEntityMapper {
    fun entityToResult(cyneTecEntity: CyneTecEntity): CyneTec {
        val player = OpponentPlayer.fromId(cyneTecEntity.id)
        // Throws NullPointerException when no OpponentPlayer has the stored id.
        return CyneTec(
            opponentPlayer = player!!,
            gamesWon = cyneTecEntity.gamesWon,
            gamesLost = cyneTecEntity.gamesLost
        )
    }

    /**
     * Stores only the player's id; entityToResult restores the player from it.
     */
    fun resultToEntity(cyneTec: CyneTec) = CyneTecEntity(
        id = cyneTec.opponentPlayer.id,
        gamesWon = cyneTec.gamesWon,
        gamesLost = cyneTec.gamesLost
    )
}
