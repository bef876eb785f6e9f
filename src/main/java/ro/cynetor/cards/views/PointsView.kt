/*
 * Shows a floating "+points" label that pops out from near the centre of the layout. Each
 * animatePoints call cancels any running animation and sets the text and colour. It then moves and
 * scales the label together, showing it when the animation starts and hiding it when it ends.
 * Detaching cancels the run.
 */
package ro.cynetor.cards.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AnimationStateListener
import app.util.CardHelper
import ro.cynetor.cards.R

class PointsView : LinearLayout {

	private lateinit var pointsText: TextView
	private var highlightColor: Int = 0
	private var normalColor: Int = 0
	private var animatorSet: AnimatorSet? = null
	private var horizontalPadding: Int = 0
	private var horizontalTranslationPadding: Int = 0
	private var startYOffset: Int = 0
	private var endYOffset: Int = 0

	constructor(context: Context) : super(context) {
		initViews()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initViews()
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		initViews()
	}

	private fun initViews() {
		pointsText = TextView(context)
		val layoutParams = LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT
		)
		pointsText.layoutParams = layoutParams
		pointsText.gravity = Gravity.CENTER
		// Placeholder text; animatePoints replaces it before the label is ever shown.
		pointsText.text = "+10"
		pointsText.setTypeface(pointsText.typeface, Typeface.BOLD)
		addView(pointsText)

		// set text settings
		val textSize = resources.getDimensionPixelSize(R.dimen.points_view_font_size).toFloat()
		pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
		highlightColor = ContextCompat.getColor(context, R.color.color_red)
		normalColor = Color.WHITE

		// hide on start
		pointsText.visibility = View.GONE

		horizontalPadding = resources.getDimensionPixelSize(R.dimen.points_view_horizontal_padding)
		horizontalTranslationPadding = resources.getDimensionPixelOffset(R.dimen.points_view_horizontal_translation_padding)
		startYOffset = CardHelper.dpToPx(START_Y_OFFSET_DP).toInt()
		endYOffset = CardHelper.dpToPx(END_Y_OFFSET_DP).toInt()
	}

	/**
	 * playOrigin multiplies every offset, so its sign flips both the start point and the direction
	 * of travel, and 0 keeps the label at the centre without movement. Example: a 400 x 600 view
	 * with horizontalPadding 50, horizontalTranslationPadding 30 and playOrigin 1 gives x from 150
	 * to 120, and y from 300 minus startYOffset, moving down by endYOffset.
	 */
	fun animatePoints(playOrigin: Int, points: Int) {
		animatorSet?.cancel()

		pointsText.text = "+$points"
		// Points of 40 or more get the highlight colour; all others are white.
		pointsText.setTextColor(if (points >= 40) highlightColor else normalColor)
		pointsText.clearAnimation()
		// Half the view's size is used as translation values, so the computed positions are
		// offsets from the label's laid-out position.
		val w = width / 2
		val h = height / 2
		val xStart = w - horizontalPadding * playOrigin
		val xEnd = xStart - horizontalTranslationPadding * playOrigin
		val yStart = h - startYOffset * playOrigin
		val yEnd = yStart + endYOffset * playOrigin

		// animate
		animatorSet = AnimatorSet()
		animatorSet?.playTogether(
			ObjectAnimator.ofFloat(pointsText, View.TRANSLATION_X, xStart.toFloat(), xEnd.toFloat()),
			ObjectAnimator.ofFloat(pointsText, View.TRANSLATION_Y, yStart.toFloat(), yEnd.toFloat()),
			ObjectAnimator.ofFloat(pointsText, View.SCALE_X, .5f, 1.5f),
			ObjectAnimator.ofFloat(pointsText, View.SCALE_Y, .5f, 1.5f)
		)
		animatorSet?.interpolator = OvershootInterpolator()
		animatorSet?.addListener(object : AnimationStateListener() {
			override fun onAnimationStart(animator: Animator) {
				super.onAnimationStart(animator)
				pointsText.visibility = View.VISIBLE
			}

			override fun onAnimationEnd(animation: Animator) {
				super.onAnimationEnd(animation)
				// A cancelled animator also reports its end, so an interrupted run hides the label
				// before the next run shows it again on start.
				pointsText.visibility = View.GONE
			}
		})
		animatorSet?.duration = CardHelper.scaleByMultiplier(ANIMATION_DURATION)
		animatorSet?.start()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		animatorSet?.cancel()
		animatorSet = null
		pointsText.clearAnimation()
	}

	companion object {
		const val ANIMATION_DURATION: Long = 1000
		const val START_Y_OFFSET_DP: Float = 80f
		const val END_Y_OFFSET_DP: Float = 120f
	}
}
