package ro.cynetor.cards.cynetec

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.models.players.OpponentPlayer

/**
 * Kept from shrinking; Moshi resolves CyneTecJsonAdapter by this class's name.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CyneTec(val opponentPlayer: OpponentPlayer,
                           val gamesWon: Int,
                           val gamesLost: Int) {
}
