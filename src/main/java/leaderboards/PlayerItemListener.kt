package leaderboards

import ro.cynetor.cards.players.Player
import ro.cynetor.cards.user.UserRank

/**
 * Listener of the leaderboard rows: the signed-in user's id (their row is highlighted), a tapped
 * player (with their position) and a tapped rank.
 */
interface PlayerItemListener {
    val userId: Int?

    fun onPlayerClicked(player: Player, position: Long)

    fun onUserRankClicked(userRank: UserRank)
}
