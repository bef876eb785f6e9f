package ui.players

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.GeneralLeaderboardItemBinding
import app.leaderboard.viewmodel.LeaderboardViewModel
import app.player.mapper.updatePosition
import ro.cynetor.cards.players.Player

/**
 * Leaderboard list adapter. boundPlayer carries the last player bound across calls; each row's
 * position is updated against the row before it in the list.
 */
class PlayerAdapter(
        private var listener: LeaderboardViewModel?,
        private var boundPlayer: Player? = null
) : ListAdapter<Player, PlayerViewHolder>(PlayerDiffCallback()) {

    /**
     *  Binds the [Player] at [position] to [holder], updating its position against the
     *  player before it in the list.
     */
    fun bindPlayer(holder: PlayerViewHolder, position: Int) {
        // The position depends on the preceding player in the list, so the rows above are filled
        // first. For the first row there is none, so null is passed.
        for (i in 0..position) getItem(i).updatePosition(if (i > 0) getItem(i - 1) else null)
        val newPlayer = getItem(position)

        holder.bind(newPlayer, listener)
        // This is kept for the next bind call, whatever position that call binds.
        boundPlayer = newPlayer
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
