/*
 * Text view whose colour and check icon follow its selected state, which is read from the layout
 * attributes or set through setIsSelectedText.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ext.setCompoundDrawables
import ro.cynetor.cards.R

class SelectedTextView : TextView {

	private fun refreshStyle() {
		val textColor = if (isSelected) R.color.colorPrimary else R.color.text_color
		// The drawable id is 0 when the view is not selected.
		val checkDrawable = if (isSelected) R.drawable.ic_check_black_24dp else 0

		setTextColor(ContextCompat.getColor(context, textColor))

		setCompoundDrawables(0, 0, checkDrawable)
	}

	/**
	 * Assigning isSelected directly does not call refreshStyle, so use this method to keep the
	 * colour and icon in step.
	 */
	fun setIsSelectedText(isSelected: Boolean) {
		this.isSelected = isSelected
		refreshStyle()
	}

	private fun loadAttributes(
		context: Context,
		attrs: AttributeSet?
	) {
		attrs?.let {
			val a = context.obtainStyledAttributes(it, R.styleable.SelectedTextView)
			// Styleable index 0, default false; refreshStyle below runs even without attributes.
			isSelected = a.getBoolean(0, false)
			a.recycle()
		}
		refreshStyle()
	}

	constructor(context: Context) : super(context) {
		loadAttributes(context, null)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		loadAttributes(context, attrs)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		loadAttributes(context, attrs)
	}
}
