/*
 * Turns a server opponent result into the app's OpponentResult, copying the opponent and its games
 * won and lost.
 */
package app.cynetec.mapper

import ro.cynetor.cards.network.dto.OpponentResultDTO
import ro.cynetor.cards.cynetec.OpponentResult

class OpponentResultDtoMapper {
    fun dtoToResult(opponentResultDTO: OpponentResultDTO) = OpponentResult(
        opponentPlayer = opponentResultDTO.opponentPlayer,
        gamesWon = opponentResultDTO.gamesWon,
        gamesLost = opponentResultDTO.gamesLost
    )
}
