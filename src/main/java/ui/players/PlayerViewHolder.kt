package ui.players

import android.widget.ImageView
import android.widget.TextView
import app.binding.GeneralLeaderboardItemBinding

/**
 * Maps each base-class getter to a view from the item binding. The views are looked up once, at
 * construction.
 */
class PlayerViewHolder constructor(binding: GeneralLeaderboardItemBinding)
    : leaderboards.BasePlayerViewHolder(binding.root) {

    private val playerName: TextView = binding.tvPlayerName
    private val userIcon: ImageView = binding.ivUserIcon
    private val rankIcon: ImageView = binding.ivRank
    private val gamesWon: TextView = binding.tvGamesWon
    private val gamesLost: TextView = binding.tvGamesLost
    private val number: TextView = binding.tvNumber
    private val crownIcon: ImageView = binding.ivCrown


    companion object {
        private val tag = PlayerViewHolder::class.java.simpleName
    }

    override fun getCrown(): ImageView =
            crownIcon

    override fun getAvatar(): ImageView =
            userIcon

    override fun getLostText(): TextView =
            gamesLost

    override fun getRankIcon(): ImageView =
            rankIcon

    override fun getWonText(): TextView =
            gamesWon

    /**
     * The rank text is the binding's tvNumber view.
     */
    override fun getRankText(): TextView =
            number

    override fun getNameText(): TextView =
            playerName
}
