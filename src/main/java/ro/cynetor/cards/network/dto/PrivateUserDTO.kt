/*
 * Holds a user record as the server sends it: a token, profile text that may be null, game counts,
 * and nested region, settings and opponent results. Each @field:Json ties a property to its
 * snake_case JSON key. Moshi reads and writes it through PrivateUserDTOJsonAdapter, where a
 * property typed without ? must be present and non-null in the JSON.
 */
package ro.cynetor.cards.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.user.UserRank

@JsonClass(generateAdapter = true)
@Keep
data class PrivateUserDTO(
    @field:Json(name = "id") val id: Int,
    @field:Json(name = "email") val email: String,
    @field:Json(name = "token") val token: String,
    @field:Json(name = "nickname") val nickname: String?,
    @field:Json(name = "first_name") val firstName: String?,
    @field:Json(name = "last_name") val lastName: String?,
    @field:Json(name = "description") val description: String?,
    @field:Json(name = "profile_picture") val profilePicture: String?,
    @field:Json(name = "is_online") val isOnline: Boolean,
    @field:Json(name = "xp") val xp: Int,
    @field:Json(name = "user_rank") val userRank: UserRank,
    @field:Json(name = "region") val region: RegionDTO,
    @field:Json(name = "zone_id") val zoneId: Int,
    @field:Json(name = "user_settings") val userSettingsDTO: UserSettingsDTO,
    @field:Json(name = "won_games") val wonGames: Int,
    @field:Json(name = "lost_games") val lostGames: Int,
    @field:Json(name = "opponent_player_results") val opponentPlayerResults: List<OpponentResultDTO>,
) {
    /**
     * Lists every property in declaration order, with nested DTOs printed by their own toString.
     */
    override fun toString(): String =
        "PrivateUserDTO(id=$id, email='$email', token='$token', nickname=$nickname" +
            ", firstName=$firstName, lastName=$lastName, description=$description" +
            ", profilePicture=$profilePicture, isOnline=$isOnline, xp=$xp, userRank=" +
            "$userRank, region=$region, zoneId=$zoneId, userSettingsDTO=$userSettingsDTO" +
            ", wonGames=$wonGames, lostGames=$lostGames, opponentPlayerResults=" +
            "$opponentPlayerResults)"
}
