package app.cynetec.mapper

import ro.cynetor.cards.network.dto.CyneTecDTO
import ro.cynetor.cards.cynetec.CyneTec

class CyneTecDtoMapper {
    /**
     * Takes the DTO's player as is, without the id lookup the entity mapper does.
     */
    fun dtoToResult(cyneTecDTO: CyneTecDTO) = CyneTec(
        opponentPlayer = cyneTecDTO.opponentPlayer,
        gamesWon = cyneTecDTO.gamesWon,
        gamesLost = cyneTecDTO.gamesLost
    )
}
