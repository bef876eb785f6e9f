/*
 * Feeds an array of UserRank values into a RecyclerView, one TextView row per entry. Each row is
 * inflated from a layout and handed to RankViewHolder, which renders the entry and highlights it
 * against the optional currentRank.
 */
package ixrezo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.cynetor.cards.R
import ro.cynetor.cards.user.UserRank

class RankAdapter(
    private val ranks: Array<UserRank>,
    private val currentRank: UserRank?
) : RecyclerView.Adapter<RankViewHolder>() {

    override fun getItemCount(): Int {
        return ranks.size;
    }

    private fun bindItem(viewHolder: RankViewHolder, position: Int) {
        viewHolder.bind(ranks[position], currentRank)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The cast needs the layout's root to be a TextView, because RankViewHolder takes one.
        val view = inflater.inflate(R.layout.view_item_user_rank, parent, false) as TextView
        return RankViewHolder(view)
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
