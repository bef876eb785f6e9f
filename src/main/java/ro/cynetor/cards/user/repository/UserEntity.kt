/*
 * Holds one user's account, profile and game-record data; @Keep keeps the class and its member
 * names through code shrinking.
 */
package ro.cynetor.cards.user.repository

import androidx.annotation.Keep

@Keep
data class UserEntity(
    val id: Int,
    val email: String,
    var token: String?,
    val nickname: String?,
    val firstName: String?,
    val lastName: String?,
    val description: String?,
    val locationId: Int,
    val profilePicture: String?,
    val xp: Int,
    val userRank: Int,
    val zoneId: Int,
    val wonGames: Int,
    val lostGames: Int
) {
    /**
     * Prints only id, email and token, so the profile and game fields never appear in this
     * object's string form.
     */
    override fun toString(): String {
        return "id=$id; email=$email; token=$token"
    }
}
