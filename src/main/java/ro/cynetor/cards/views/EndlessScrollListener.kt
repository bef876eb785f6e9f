/*
 * Fires onReached on every scroll callback while the last item stays visible, so it can fire more
 * than once.
 */
package ro.cynetor.cards.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onReached when a scroll shows the list's last item.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    abstract fun onReached()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        // An empty list never fires; with 10 items, position 9 must be visible.
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            onReached()
        }
    }
}
