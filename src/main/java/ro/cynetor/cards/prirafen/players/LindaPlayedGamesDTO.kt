/*
 * Carries one player's played games, read from and written to the required played_games JSON key.
 */
package ro.cynetor.cards.prirafen.players

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.prirafen.PlayedGameDTO

@JsonClass(generateAdapter = true)
@Keep
data class LindaPlayedGamesDTO(@field:Json(name = "played_games") val playedGames: List<PlayedGameDTO>)
