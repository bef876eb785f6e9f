/*
 * Holds one player record as Moshi reads it from JSON, mapping each snake_case key to a property;
 * the nickname, names and picture may be null, while the id, rank and both counts are required.
 */
package ro.cynetor.cards.leaderboards.hot

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.user.UserRank

@JsonClass(generateAdapter = true)
@Keep
data class HotPlayerDTO(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "nickname") val nickname: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "profile_picture") val profilePicture: String?,
    @Json(name = "user_rank") val userRank: UserRank,
    @Json(name = "won_count") val wonCount: Int,
    @Json(name = "lost_count") val lostCount: Int
)
