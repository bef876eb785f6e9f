/*
 * Fits the shared leaderboard row holder to the hot-leaderboard item layout by overriding each of
 * its view properties with a view from the generated binding, whose root becomes the row's view.
 */
package app.players.adapter

import android.widget.ImageView
import android.widget.TextView
import app.binding.MelbeRaItemBinding

/**
 * A hot-leaderboard row: the shared leaderboard row over the hot item's views.
 */
class PlayerViewHolder(binding: MelbeRaItemBinding) : leaderboards.PlayerViewHolder(binding.root) {
    override val nameText: TextView = binding.tvPlayerName
    override val rankIcon: ImageView = binding.ivRank
    override val rankText: TextView = binding.tvNumber
    override val wonText: TextView = binding.tvGamesWon
    override val lostText: TextView = binding.tvGamesLost
    override val avatar: ImageView = binding.ivUserIcon
    override val crown: ImageView = binding.ivCrown
}
