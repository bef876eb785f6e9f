/*
 * RecyclerView list adapter that inflates one entry layout per row and binds each AdapterList item
 * through a ListItemViewHolder. Every holder gets the same listener, so row taps reach that
 * listener's selectItem.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import ro.cynetor.cards.R

class ListAdapter(private val listener: AdapterListInterface) :
    androidx.recyclerview.widget.ListAdapter<AdapterList, ListItemViewHolder>(ItemDiffCallback()) {

    fun bindHolder(holder: ListItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Both the identity check and the content check are left to the items themselves, so a
     * submitted list redraws only the rows those checks report as changed.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<AdapterList>() {
        override fun areContentsTheSame(oldItem: AdapterList, newItem: AdapterList): Boolean =
            oldItem.areContentsTheSame(newItem)

        override fun areItemsTheSame(oldItem: AdapterList, newItem: AdapterList): Boolean =
            oldItem.areItemsTheSame(newItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_list_entry, parent, false)
        return ListItemViewHolder(view, this.listener)
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        bindHolder(holder, position)
    }
}
