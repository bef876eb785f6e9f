/*
 * Reads a player record from snake_case JSON through a Moshi-generated adapter; it has Player's
 * names, rank and game counts but no description, location, cyneTec or position.
 */
package ro.cynetor.cards.players

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.user.UserRank

@JsonClass(generateAdapter = true)
@Keep
data class PlayerDTO(
	@Json(name = "user_id")
	val id: Int,
	@Json(name = "xp")
	val xp: Int,
	@Json(name = "nickname")
	val nickname: String?,
	@Json(name = "first_name")
	val firstName: String?,
	@Json(name = "last_name")
	val lastName: String?,
	@Json(name = "profile_picture")
	val profilePicture: String?,
	@Json(name = "user_rank")
	val userRank: UserRank,
	@Json(name = "won_games")
	val wonGames: Int,
	@Json(name = "lost_games")
	val lostGames: Int,
) {
	/**
	 * Labels the output Player, and nullable strings print unquoted, so a null name shows as the
	 * word null.
	 */
	override fun toString(): String {
		return "Player(id=$id, xp=$xp, nickname=$nickname, firstName=$firstName, lastName=$lastName, " +
				"profilePicture=$profilePicture, userRank=$userRank, wonGames=$wonGames, lostGames=$lostGames)"
	}
}
