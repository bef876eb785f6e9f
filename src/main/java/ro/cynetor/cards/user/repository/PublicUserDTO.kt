/*
 * Holds another user's public profile as read from JSON. Each property is tied to its snake_case
 * key by @Json. Only the five text properties are nullable, so PublicUserDTOJsonAdapter throws
 * when any other key is absent or null.
 */
package ro.cynetor.cards.user.repository

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.network.dto.OpponentResultDTO
import ro.cynetor.cards.network.dto.RegionDTO
import ro.cynetor.cards.user.UserRank

@Keep
@JsonClass(generateAdapter = true)
data class PublicUserDTO(
    @Json(name = "id")
    val id: Int,
    @Json(name = "nickname")
    val nickname: String?,
    @Json(name = "first_name")
    val firstName: String?,
    @Json(name = "last_name")
    val lastName: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "profile_picture")
    val profilePicture: String?,
    @Json(name = "is_online")
    val isOnline: Boolean,
    @Json(name = "xp")
    val xp: Int,
    @Json(name = "user_rank")
    val userRank: UserRank,
    @Json(name = "region")
    val regionDTO: RegionDTO,
    @Json(name = "zone_id")
    val zoneId: Int,
    @Json(name = "won_games")
    val wonGames: Int,
    @Json(name = "lost_games")
    val lostGames: Int,
    @Json(name = "opponent_player_results")
    val opponentPlayerResults: List<OpponentResultDTO>,
)
