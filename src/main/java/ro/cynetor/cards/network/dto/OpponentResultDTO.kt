/*
 * Carries one opponent's win and loss counts together with the nested OpponentPlayer, all
 * required, as read from or written to JSON.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.models.players.OpponentPlayer

@JsonClass(generateAdapter = true)
@Keep
data class OpponentResultDTO(
    @Json(name = "games_won") val gamesWon: Int,
    @Json(name = "games_lost") val gamesLost: Int,
    @Json(name = "opponent_player") val opponentPlayer: OpponentPlayer
)
