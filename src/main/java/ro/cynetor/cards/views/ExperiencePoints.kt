/*
 * Draws a rounded progress bar with an "XP current/max" label centred on it. The setters and the
 * attribute reading all go through clampValues, which normalises both numbers, recomputes the fill
 * percentage and the fill rect, and posts a redraw. onMeasure sizes the rects to the measured
 * bounds, and onDraw paints the background, then the fill, then the text.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ext.copyRectTo
import app.ext.dpToPx
import androidx.core.math.MathUtils
import ro.cynetor.cards.R

class ExperiencePoints : View {

	// drawing
	private val backgroundRect = RectF()
	/**
	 * Shares the background's left, top and bottom; only its right edge follows the percentage.
	 */
	private val progressRect = RectF()
	private val textBounds = Rect()
	private var cornerRadius = 0f
	private var textPaint: TextPaint? = null
	private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
	private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

	// state
	private var currentXp = 0
	private var maxXp = 0
	private var progressPercent = 0

	fun setMaxXp(maxXp: Int) {
		this.maxXp = maxXp
		clampValues()
	}

	fun setCurrentXp(xp: Int) {
		this.currentXp = xp
		clampValues()
	}

	private fun updateBackgroundRect() {
		backgroundRect.apply {
			left = 0f
			top = 0f
			right = measuredWidth.toFloat()
			bottom = measuredHeight.toFloat()
		}
	}

	/**
	 * Before the first measure, backgroundRect is all zero, so the fill has zero width until
	 * onMeasure runs.
	 */
	private fun updateProgressRect() {
		backgroundRect.copyRectTo(progressRect)

		// add progress to progress rect
		// measuredWidth * progress percent / 100f
		val progressWidth = backgroundRect.right * progressPercent / 100f
		// clamp so it won't overflow to the right
		val newWidth = MathUtils.clamp(progressWidth, 0f, measuredWidth.toFloat())
		// Example: a 300 px wide bar at 40 percent gives a right edge of 300 * 40 / 100 = 120 px.
		progressRect.apply {
			right = newWidth
		}
	}

	private fun updateRects() {
		updateBackgroundRect()
		updateProgressRect()
	}

	private fun drawRoundRect(
		canvas: Canvas,
		rect: RectF,
		paint: Paint,
		cornerRadius: Float
	) {
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
	}

	private fun drawText(canvas: Canvas) {
		// Every constructor calls readAttributes, which creates this paint before any draw.
		val txtPaint = textPaint ?: return

		val text = "XP $currentXp/$maxXp"
		canvas.getClipBounds(textBounds)
		val cHeight = textBounds.height()
		val cWidth = textBounds.width()
		txtPaint.textAlign = Paint.Align.LEFT
		txtPaint.getTextBounds(text, 0, text.length, textBounds)
		val x = cWidth / 2f - textBounds.width() / 2f - textBounds.left
		// Puts the centre of the glyph box on the centre of the canvas. With a 40 px canvas and
		// text bounds from -16 to 4 around the baseline, y = 20 + 10 - 4 = 26, so the glyphs span
		// 10 to 30.
		val y = cHeight / 2f + textBounds.height() / 2f - textBounds.bottom
		canvas.drawText(text, x, y, txtPaint)
	}

	private fun readAttributes(context: Context, attrs: AttributeSet?) {
		attrs?.let {
			val a = context.obtainStyledAttributes(it, R.styleable.ExperiencePoints)
			// Styleable index 0 feeds currentXp and index 1 feeds maxXp; both default to 0.
			currentXp = a.getInt(0, 0)
			maxXp = a.getInt(1, 0)
			a.recycle()
		}

		clampValues()

		// get color
		val cpBgColor = ContextCompat.getColor(context, R.color.xp_background_color)
		val cpProgressColor = ContextCompat.getColor(context, R.color.xp_progress_color)
		backgroundPaint.color = cpBgColor
		progressPaint.color = cpProgressColor

		// create text paint
		textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
		val textColor = ContextCompat.getColor(context, R.color.text_color)
		val textSize = resources.getDimensionPixelSize(R.dimen.text_size_xp).toFloat()
		val typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
		textPaint?.apply {
			this.textSize = textSize
			this.color = textColor
			this.typeface = typeface
		}

		// create corner radius
		cornerRadius = dpToPx(15f, context)
	}

	/**
	 * maxXp is first raised to currentXp, so a value above the maximum grows the maximum instead
	 * of being cut down: max 100 with setCurrentXp(150) gives 150/150 and 100 percent. A negative
	 * current becomes 0. With both at 0, the division is 0f / 0 = NaN, which passes through the
	 * clamp and converts to 0 with toInt.
	 */
	private fun clampValues() {
		if (maxXp < currentXp) {
			maxXp = currentXp
		}

		// max xp = [0, max_int]
		maxXp = MathUtils.clamp(maxXp, 0, Int.MAX_VALUE)
		// current xp should be [0, max xp]
		currentXp = MathUtils.clamp(currentXp, 0, maxXp)
		// progress should be [0, 100]
		progressPercent = MathUtils.clamp((currentXp.toFloat() / maxXp) * 100, 0f, 100f).toInt()
		updateProgressRect()

		postInvalidate()
	}

	// ******** LIFECYCLE METHODS **********

	constructor(context: Context) : super(context) {
		readAttributes(context, null)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		readAttributes(context, attrs)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		readAttributes(context, attrs)
	}


	override fun onDraw(canvas: Canvas) {
		drawRoundRect(canvas, backgroundRect, backgroundPaint, cornerRadius)
		drawRoundRect(canvas, progressRect, progressPaint, cornerRadius)
		drawText(canvas)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		updateRects()
	}
}
