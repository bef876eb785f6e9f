/*
 * Shows one list item in a SelectedTextView and forwards taps to the listener. bind stores the
 * item, applies its string resource and then its plain text, so the text wins when both are set,
 * and installs the click handler again. A tap highlights the view and calls selectItem only once
 * an item is bound.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ext.setOnSafeClickListener
import ro.cynetor.cards.R
import ro.cynetor.cards.views.SelectedTextView

class ListItemViewHolder(itemView: View, private val listener: AdapterListInterface) : RecyclerView.ViewHolder(itemView) {
    private var item: AdapterList? = null
    /**
     * The row view must be a SelectedTextView, otherwise construction fails with a
     * ClassCastException.
     */
    private val textView: SelectedTextView = itemView as SelectedTextView

    fun onItemClicked(view: View?) {
        val selectedView = view as SelectedTextView
        val currentItem = this.item
        if (currentItem != null) {
            selectedView.setIsSelectedText(true)
            this.listener.selectItem(currentItem)
        }
    }

    fun onViewClicked(view: View?) {
        if (view?.id == R.id.tv_item_view) {
            onItemClicked(view)
        }
    }

    fun bind(item: AdapterList) {
        this.item = item
        val textStringRes = item.textStringRes
        if (textStringRes != null) {
            this.textView.setText(textStringRes.toInt())
        }
        val text = item.text
        if (text != null) {
            this.textView.setText(text)
        }
        this.textView.setIsSelectedText(item.isSelected)
        textView.setOnSafeClickListener { onViewClicked(it) }
    }
}
