/*
 * Builds, but does not perform, the navigation for a tapped player. It goes to the signed-in
 * user's own profile screen, or to another player's profile with the player as Moshi JSON and its
 * list position as extras.
 */
package app.ext

import androidx.core.os.bundleOf
import com.squareup.moshi.Moshi
import leaderboards.PlayerItemListener
import events.ActionEvent as NavigationCommand
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.profile.ActivityPlayerProfile
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.myprofile.ActivityMyProfile

fun PlayerItemListener.openPlayerProfile(user: User?, player: Player, index: Long, moshi: Moshi) = when {
  // A null user always falls through to the other-player branch.
  user != null && user.id == player.id -> NavigationCommand(ActivityMyProfile::class.java)
  else -> {
    val playerAsString = moshi.adapter(Player::class.java).toJson(player)
      NavigationCommand(
        ActivityPlayerProfile::class.java, bundleOf(
          "KEY_PLAYER" to playerAsString,
          "KEY_PLAYER_POSITION" to index
        )
      )
  }
}
