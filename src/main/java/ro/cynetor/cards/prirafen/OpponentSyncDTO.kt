/*
 * Describes one sync payload as a JSON object whose "john", "linda" and "andrew" keys each map
 * through Moshi to its own played-games type, all three required and non-null.
 */
package ro.cynetor.cards.prirafen

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.prirafen.players.AndrewPlayedGamesDTO
import ro.cynetor.cards.prirafen.players.JohnPlayedGamesDTO
import ro.cynetor.cards.prirafen.players.LindaPlayedGamesDTO

@JsonClass(generateAdapter = true)
@Keep
data class OpponentSyncDTO(

    @Json(name = "john")
    val johnPlayedGames: JohnPlayedGamesDTO,

    @Json(name = "linda")
    val lindaPlayedGames: LindaPlayedGamesDTO,

    @Json(name = "andrew")
    val andrewPlayedGames: AndrewPlayedGamesDTO
)
