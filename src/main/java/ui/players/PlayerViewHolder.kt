/*
 * Holds one leaderboard row. At construction it takes the row's text and image views from a
 * GeneralLeaderboardItemBinding and keeps them in private fields. It then supplies them through
 * the view properties that leaderboards.PlayerViewHolder declares, so the row views are handed to
 * that type by property rather than looked up by it. The binding's root becomes the item view
 * passed to the parent constructor.
 */
package ui.players

import android.widget.ImageView
import android.widget.TextView
import app.binding.GeneralLeaderboardItemBinding

class PlayerViewHolder constructor(binding: GeneralLeaderboardItemBinding)
    : leaderboards.PlayerViewHolder(binding.root) {

    private val playerName: TextView = binding.tvPlayerName
    private val userIcon: ImageView = binding.ivUserIcon
    private val rankIconView: ImageView = binding.ivRank
    private val gamesWon: TextView = binding.tvGamesWon
    private val gamesLost: TextView = binding.tvGamesLost
    private val number: TextView = binding.tvNumber
    private val crownIcon: ImageView = binding.ivCrown


    companion object {
        private val tag = PlayerViewHolder::class.java.simpleName
    }

    /**
     * Each override returns a view cached at construction, so no view lookup happens when a
     * property is read.
     */
    override val crown: ImageView get() =
            crownIcon

    override val avatar: ImageView get() =
            userIcon

    override val lostText: TextView get() =
            gamesLost

    override val rankIcon: ImageView get() =
            rankIconView

    override val wonText: TextView get() =
            gamesWon

    override val rankText: TextView get() =
            number

    override val nameText: TextView get() =
            playerName
}
