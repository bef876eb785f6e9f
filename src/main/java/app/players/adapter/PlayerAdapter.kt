package app.players.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MelbeRaItemBinding
import app.player.mapper.updatePosition
import ro.cynetor.cards.players.Player

class PlayerAdapter(
    internal val players: List<Player>,
    private var listener: HotLeaderboardViewModel?,
    private var selectedPlayer: Player? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val firstPrevious: Player? = selectedPlayer

    fun bindPlayer(holder: PlayerViewHolder, position: Int) {
        // Compares against the previous player in the list, so the rows above are filled first
        for (i in 0..position) players[i].updatePosition(if (i > 0) players[i - 1] else firstPrevious)
        val player = players[position]
        holder.bind(player, listener)
        // Records the last bound player; the first row in the list
        // compares against the constructor value.
        selectedPlayer = player
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        val itemBinding = MelbeRaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlayerViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only creates PlayerViewHolder.
        bindPlayer(holder as PlayerViewHolder, position)
    }

    override fun getItemCount(): Int {
        return players.size
    }

    /**
     * Only rows bound after this call receive the new listener.
     */
    fun setListener(listener: HotLeaderboardViewModel?) {
        this.listener = listener
    }
}
