package ui.players

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.GeneralLeaderboardItemBinding
import app.leaderboard.viewmodel.LeaderboardViewModel
import app.player.mapper.updatePositionsUpTo
import ro.cynetor.cards.players.Player

/**
 * Leaderboard list adapter. Each row's position is updated against the row before it in the
 * list, the first row's against boundPlayer.
 */
class PlayerAdapter(
        private var listener: LeaderboardViewModel?,
        private val boundPlayer: Player? = null
) : ListAdapter<Player, PlayerViewHolder>(PlayerDiffCallback()) {

    /**
     *  Binds the [Player] at [position] to [holder], updating its position against the
     *  player before it in the list.
     */
    fun bindPlayer(holder: PlayerViewHolder, position: Int) {
        // The position depends on the preceding player in the list, so the rows above are filled
        // first.
        currentList.updatePositionsUpTo(position, boundPlayer)
        val newPlayer = getItem(position)

        holder.bind(newPlayer, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the root's layout params resolve.
        val binding = GeneralLeaderboardItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )

        return PlayerViewHolder(binding)
    }

    /**
     * Only rows bound after this call get the new listener. Holders that are already bound keep
     * the one they were given.
     */
    fun setListener(newListener: LeaderboardViewModel?) {
        listener = newListener
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) =
            bindPlayer(holder, position)


    /**
     *  Class used responsible for comparing two [Player] objects
     */
    private class PlayerDiffCallback : DiffUtil.ItemCallback<Player>() {
        // Equality is delegated to Player's own identity and content checks.
        override fun areItemsTheSame(oldItem: Player, newItem: Player): Boolean =
                oldItem.areItemsTheSame(newItem)

        override fun areContentsTheSame(oldItem: Player, newItem: Player): Boolean =
                oldItem.areContentsTheSame(newItem)
    }
}
