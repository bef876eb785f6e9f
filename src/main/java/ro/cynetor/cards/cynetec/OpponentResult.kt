package ro.cynetor.cards.cynetec

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.models.players.OpponentPlayer

/**
 * Kept from shrinking; Moshi resolves OpponentResultJsonAdapter by this class's name.
 */
@Keep
@JsonClass(generateAdapter = true)
data class OpponentResult(val opponentPlayer: OpponentPlayer,
                           val gamesWon: Int,
                           val gamesLost: Int) {
}
