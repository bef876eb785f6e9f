/*
 * Shows a leaderboard rank as a badge background with the number in one centred text view, and
 * hides itself for ranks outside the three crown tiers. setPosition picks the badge and the text
 * colour from the Crown tier maxima and shrinks the font for rank 100.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.ext.dpToPx
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.leaderboards.Crown

class PositionLayout : RelativeLayout {

	constructor(context: Context) : super(context) {
		init(context, null)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init(context, attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(context, attrs)
	}

	private fun init(
		context: Context,
		attrs: AttributeSet?
	) {
		// Constructor bodies run after the property initializers, so the lazy delegates that
		// addTextView reads already exist here.
		addTextView()
	}

	/**
	 * Relies on addTextView having added the text view as the first child, at index 0.
	 */
	private val textView: TextView
		get() = getChildAt(0) as TextView

	fun getRankIcon(rank: Long): Int? {
		// Tiers are tested in order, so the first tier whose max is not below the rank wins.
		return when {
			rank <= Crown.GOLD.max -> R.drawable.ic_rank_1
			rank <= Crown.SILVER.max -> R.drawable.ic_rank_2
			rank <= Crown.BRONZE.max -> R.drawable.ic_rank_3
			else -> null
		}
	}

	fun getRankColor(rank: Long): Int? {
		return when {
			rank <= Crown.GOLD.max -> colors[0]
			rank <= Crown.SILVER.max -> colors[1]
			rank <= Crown.BRONZE.max -> colors[2]
			else -> null
		}
	}

	private fun addTextView() {
		val textView = TextView(context)
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
		val params = LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT
		)
		params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE)
		textView.layoutParams = params
		textView.typeface = ResourcesCompat.getFont(App.app, R.font.roboto_medium)
		textView.setPadding(0, 0, 0, bottomTextPadding)
		addView(textView)
	}

	fun setPosition(position: Long) {
		val iconRes = getRankIcon(position)
		if (iconRes != null) {
			visibility = View.VISIBLE
			// The badge drawable is the view's own background, drawn behind the text.
			setBackgroundResource(iconRes)
			val textView = textView
			textView.text = position.toString()
			val color = getRankColor(position)
			if (color != null) {
				textView.setTextColor(color)
			}
			// Only exactly 100 uses the 26 dp size; every other shown rank uses 36 dp.
			textView.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				if (position == 100L) fontSizeSmaller else fontSize
			)
		} else {
			visibility = View.GONE
		}
	}

	private val fontSize: Float by lazy {
		dpToPx(FONT_SIZE_DP, context)
	}

	private val fontSizeSmaller: Float by lazy {
		dpToPx(FONT_SIZE_SMALLER_DP, context)
	}

	private val bottomTextPadding: Int by lazy {
		dpToPx(BOTTOM_TEXT_PADDING_DP, context).toInt()
	}

	/**
	 * Indexed in the same gold, silver, bronze order that getRankColor tests.
	 */
	private val colors: Array<Int> by lazy {
		arrayOf(
			Color.parseColor("#d8b55c"),
			Color.parseColor("#95979a"),
			Color.parseColor("#885232")
		)
	}

	companion object {
		const val FONT_SIZE_DP = 36.0f
		const val FONT_SIZE_SMALLER_DP = 26.0f
		const val BOTTOM_TEXT_PADDING_DP = 12.0f
	}
}
