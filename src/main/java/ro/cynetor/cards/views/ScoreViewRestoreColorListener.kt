/*
 * Restores the score view's normal text colour when a bounce ends, but only for the bounce flagged
 * as the final step.
 */
package ro.cynetor.cards.views

import android.animation.Animator
import app.util.AnimationStateListener

class ScoreViewRestoreColorListener(
	private val restoreOriginalColor: Boolean,
	private val scoreView: ScoreView
) : AnimationStateListener() {

	override fun onAnimationEnd(animation: Animator) {
		super.onAnimationEnd(animation)
		if (restoreOriginalColor) {
			scoreView.setTextColor(scoreView.originalColor)
		}
	}
}
