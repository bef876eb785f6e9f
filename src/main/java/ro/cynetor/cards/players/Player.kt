package ro.cynetor.cards.players

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.user.UserRank

/**
 * Moshi fills cyneTec and position with null when the JSON leaves them out.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Player(
	val id: Int,
	val xp: Int,
	val nickname: String?,
	val firstName: String?,
	val lastName: String?,
	val description: String?,
	val profilePicture: String?,
	val userRank: UserRank,
	val location: Location?,
	val wonGames: Int,
	val lostGames: Int,
	val cyneTec: List<OpponentResult>? = null,
	var position: Long? = null,
) {
	/**
	 * Compares only the listed fields. Description, location, cyneTec and position
	 * are ignored, so a change to just those counts as unchanged.
	 */
	fun areContentsTheSame(other: Player): Boolean {
		return this.id == other.id
				&& this.xp == other.xp
				&& this.nickname == other.nickname
				&& this.firstName == other.firstName
				&& this.lastName == other.lastName
				&& this.profilePicture == other.profilePicture
				&& this.userRank == other.userRank
				&& this.wonGames == other.wonGames
				&& this.lostGames == other.lostGames
	}

	/**
	 * Identity is the id alone, even when every other field differs.
	 */
	fun areItemsTheSame(other: Player): Boolean = this.id == other.id
}
