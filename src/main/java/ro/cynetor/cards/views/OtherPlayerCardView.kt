/*
 * Feeds a CardsView with the opponent's hand from the view model and marks the view as
 * interactive.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.util.AttributeSet

class OtherPlayerCardView : CardsView {


	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr)

	override fun isInteractive(): Boolean = true

	override fun getPlayerId(): Int {
		// Throws if viewModel is null, and falls back to player id 0 while gameState has no
		// current state.
		val state = viewModel!!.gameState.current
		return state?.playerId ?: 0
	}

	override fun getCards(): IntArray? {
		return viewModel!!.opponentHand
	}

	override fun getTagName(): String {
		return TAG
	}

	override fun initView(attrs: AttributeSet?) {
		super.initView(attrs)
	}

	companion object {
		private val TAG = OtherPlayerCardView::class.java.simpleName
	}
}
