package app.players.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MelbeRaItemBinding
import app.player.mapper.updatePosition
import ro.cynetor.cards.players.Player

class PlayerAdapter(
    internal val players: List<Player>,
    private var listener: MelbeRaViewModel?,
    private var selectedPlayer: Player? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun bindPlayer(holder: PlayerViewHolder, position: Int) {
        val player = players[position]
        // Compares against the previously bound player
        player.updatePosition(selectedPlayer)
        holder.bind(player, listener)
        // Becomes the comparison for the next bind, whatever position that is; the first bind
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
    fun setListener(listener: MelbeRaViewModel?) {
        this.listener = listener
    }
}
