/*
 * Shows the local player's hand: player id -1 makes CardsView treat it as the current player, and
 * its cards come from viewModel.playerHand, so the view model must be set before the first layout
 * deals.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.util.AttributeSet

class CurrentPlayerCardView : CardsView {

    companion object {
        protected val TAG = CurrentPlayerCardView::class.java.simpleName
    }

    /**
     * Overrides View.getTag, so it always returns the class name instead of a value stored with
     * setTag.
     */
    override fun getTag(): Any {
        return TAG
    }

    override fun getTagName(): String {
        return TAG
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    override fun isInteractive(): Boolean {
        return false
    }

    override fun getPlayerId(): Int {
        return -1
    }

    override fun getCards(): IntArray? {
        return viewModel!!.playerHand
    }

    override fun initView(attrs: AttributeSet?) {
        super.initView(attrs)
    }
}
