/*
 * Maps each scroll callback's vertical delta to a direction call.
 */
package ro.cynetor.cards.views

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells which way the list is being scrolled.
 */
abstract class ScrollDirectionListener : RecyclerView.OnScrollListener() {

    abstract fun onScrollUp()

    abstract fun onScrollDown()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A zero dy, as in a layout pass, calls neither method.
        if (dy > 0) {
            onScrollDown()
        } else if (dy < 0) {
            onScrollUp()
        }
    }
}
