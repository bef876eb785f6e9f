/*
 * Renders one UserRank as a numbered label with its drawable. When a current rank is known, it
 * also sets a background showing whether this row is that rank. Each holder computes the rank
 * total and the highlight color lazily, from UserRank and the application context.
 */
package ixrezo

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ext.setCompoundDrawables

import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.user.UserRank

class RankViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView) {

    companion object {
        fun computeRankCount(): Int {
            return UserRank.values().size
        }

        private fun computeSelectedColor(): Int {
            return ContextCompat.getColor(App.app, R.color.selected_row_background)
        }
    }

    private val label: TextView = textView
    private val rankCountLazy: Lazy<Int> = lazy { computeRankCount() }
    private val selectedColorLazy: Lazy<Int> = lazy { computeSelectedColor() }

    private fun getRankCount() = rankCountLazy.value
    private fun getSelectedColor() = selectedColorLazy.value

    // Numbering counts down from the total number of ranks
    private fun getRankNumber(): Int {
        // For example, with 10 ranks the row at adapter position 0 shows #10 and the row at
        // position 9 shows #1.
        return getRankCount() - bindingAdapterPosition
    }

    fun bind(userRank: UserRank, rank: UserRank?) {
        val label = String.format(
            "#%d - %s",
            getRankNumber(),
            itemView.resources.getString(userRank.nameRes)
        )
        this.label.text = label
        this.label.setCompoundDrawables(userRank.drawable)

        // With a null rank the background is not touched, so a recycled row keeps whatever color
        // it was given before.
        rank?.let {
            val color = if (rank == userRank) getSelectedColor() else Color.WHITE
            this.label.setBackgroundColor(color)
        }
    }

}
