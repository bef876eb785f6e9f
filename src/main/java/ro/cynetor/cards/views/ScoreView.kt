/*
 * Counts a score text from an old value to a new one, one step at a time. setScore shows the old
 * score, then a ValueAnimator yields step numbers from 0 to the difference. Each new step updates
 * the text and plays a short scale bounce in green or red, and the bounce for the final step
 * restores the normal colour through ScoreViewRestoreColorListener. Negative scores are shown in
 * parentheses.
 */
package ro.cynetor.cards.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ext.logDebug
import app.util.AnimationStateListener
import app.util.CardHelper
import ro.cynetor.cards.R

class ScoreView : AppCompatTextView {

	private var scaleAnimatorSet: AnimatorSet? = null
	private var countAnimator: ValueAnimator? = null
	private var increaseColor: Int = 0
	private var decreaseColor: Int = 0
	private var currentValue = 0
	/**
	 * Internal so that ScoreViewRestoreColorListener can read it.
	 */
	internal var originalColor: Int = 0

	constructor(context: Context) : super(context) {
		initColors()
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initColors()
	}

	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		initColors()
	}

	private fun initColors() {
		increaseColor = ContextCompat.getColor(context, R.color.color_green)
		decreaseColor = ContextCompat.getColor(context, R.color.color_red)
		originalColor = ContextCompat.getColor(context, R.color.text_color)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()

		this.countAnimator?.cancel()

		this.scaleAnimatorSet?.cancel()
		this.scaleAnimatorSet = null
	}

	// old score and new score can be negative
	fun setScore(oldScore: Int, newScore: Int) {
		countAnimator?.cancel()
		// Reset so that the animator's first value, 0, is not treated as a step.
		currentValue = 0
		setTextColor(originalColor)

		// set text to old score
		val oldScoreBuilder = StringBuilder()
		if (oldScore < 0) {
			oldScoreBuilder.append("(")
				.append(oldScore)
				.append(")")
		} else {
			oldScoreBuilder.append(oldScore)
		}
		this.text = oldScoreBuilder.toString()
		// nothing to animate
		if (oldScore == newScore) {
			return
		}
		val diff =
			if (newScore > oldScore) newScore - oldScore else oldScore - newScore
		// Milliseconds per step, by integer division: a change of 3 gives 200 ms per bounce, and
		// any change above 600 gives 0. The equal-score return above keeps diff from being 0.
		val tickTime = (ANIMATION_DURATION / diff)
		val increase = newScore > oldScore
		// animate
		val newScoreColor = if (increase) increaseColor else decreaseColor
		countAnimator = ValueAnimator()
		countAnimator?.apply {
			setObjectValues(0, diff)
			addUpdateListener { valueAnimator ->
				scoreTickListener(oldScore, increase, newScore, tickTime, valueAnimator)
			}
			addListener(object : AnimationStateListener() {
				override fun onAnimationStart(animation: Animator) {
					super.onAnimationStart(animation)
					setTextColor(newScoreColor)
				}
			})
			duration = CardHelper.scaleByMultiplier(ANIMATION_DURATION)
			start()
		}
	}

	private fun scoreTickListener(
		oldScore: Int,
		increase: Boolean,
		newScore: Int,
		tickTime: Long,
		valueAnimator: ValueAnimator
	) {
		val value = valueAnimator.animatedValue.toString().toInt()

		// The animator repeats the same value over several frames, so only a changed value counts
		// as a step.
		if (currentValue != value) {
			currentValue = value
			// if increase old score should be increased by diff, else decreased by it
			val diff = if (increase) value else -value
			val newValue = oldScore + diff
			// Example: old 5 and new 2 give steps 1, 2, 3 and values 4, 3, 2; only the step to 2
			// sets the flag.
			val setOriginalTextColor = newValue == newScore
			logDebug(
				"ScoreView",
				"tick() | setOriginalTextColor: $setOriginalTextColor"
			)
			playBounce(increase, tickTime, newValue, setOriginalTextColor)
		}
	}

	private fun playBounce(
		increase: Boolean,
		animDuration: Long,
		value: Int,
		setOriginalTextColor: Boolean
	) {
		// Cancelling the previous bounce also ends it, and its listener restores the colour only
		// if that bounce carried the flag.
		scaleAnimatorSet?.cancel()
		// Grows to 1.15 on an increase or shrinks to 0.85 on a decrease, then returns to 1.
		val scale = 1f + if (increase) 0.15f else -0.15f

		scaleAnimatorSet = AnimatorSet()
		scaleAnimatorSet?.apply {
			playTogether(
				ObjectAnimator.ofFloat(this@ScoreView, "scaleX", 1f, scale, 1f),
				ObjectAnimator.ofFloat(this@ScoreView, "scaleY", 1f, scale, 1f)
			)
			addListener(ScoreViewRestoreColorListener(setOriginalTextColor, this@ScoreView))
			duration = CardHelper.scaleByMultiplier(animDuration)
			start()
		}

		// update scores
		val nextValue = if (value < 0) {
			"($value)"
		} else {
			value.toString()
		}

		// The text changes at once; the bounce animates only the scale.
		text = nextValue
	}

	companion object {
		const val ANIMATION_DURATION = 600L
	}
}
