/*
 * Feeds a fixed player list into a RecyclerView. Each row inflates its own item binding. Before a
 * row is bound, the list's positions are updated up to that index, then the player and the current
 * listener go to the holder.
 */
package app.players.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MelbeRaItemBinding
import app.player.mapper.updatePositionsUpTo
import ro.cynetor.cards.players.Player

class PlayerAdapter(
    internal val players: List<Player>,
    private var listener: HotLeaderboardViewModel?,
    private val selectedPlayer: Player? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun bindPlayer(holder: PlayerViewHolder, position: Int) {
        // Compares against the previous player in the list; the first row against selectedPlayer
        players.updatePositionsUpTo(position, selectedPlayer)
        val player = players[position]
        holder.bind(player, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        val itemBinding = MelbeRaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlayerViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a PlayerViewHolder.
        bindPlayer(holder as PlayerViewHolder, position)
    }

    override fun getItemCount(): Int {
        return players.size
    }

    /**
     * Only rows bound after this call are handed the new listener.
     */
    fun setListener(listener: HotLeaderboardViewModel?) {
        this.listener = listener
    }
}
