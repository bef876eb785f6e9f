/*
 * Holds one player's profile, settings, rank, progress and opponent history as a single value.
 * Only token is a var, so it can be set on an existing instance, while any other change needs
 * copy.
 */
package ro.cynetor.cards.user

import androidx.annotation.Keep
import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.usersettings.UserSettings

@Keep
data class User(
    val id: Int,
    val email: String,
    var token: String?,
    val nickname: String?,
    val firstName: String?,
    val lastName: String?,
    val description: String?,
    val location: Location,
    val profilePicture: String?,
    val userSettings: UserSettings,
    val xp: Int,
    val userRank: UserRank,
    val zoneId: Int,
    val wonGames: Int,
    val lostGames: Int,
    val opponentPlayerResults: List<OpponentResult>,
) {
    /**
     * Overrides the generated toString, so a property added to the constructor appears here only
     * if added by hand as well; email is the only value wrapped in quotes.
     */
    override fun toString(): String {
        return "User(id=$id, email='$email', token=$token, nickname=$nickname, firstName=$firstName, " +
            "lastName=$lastName, description=$description, location=$location, profilePicture=$profilePicture, " +
            "userSettings=$userSettings, xp=$xp, userRank=$userRank, zoneId=$zoneId, wonGames=$wonGames, " +
            "lostGames=$lostGames, opponentPlayerResults=$opponentPlayerResults)"
    }
}
