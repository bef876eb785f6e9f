/*
 * Text field that shows the ic_search_white drawable through the setCompoundDrawables extension,
 * with 20 dp between icon and text. Every constructor calls initSearchIcon, which ignores its
 * arguments, and applySearchIcon is public so the icon can be applied again.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.ext.dpToPx
import app.ext.setCompoundDrawables
import ro.cynetor.cards.R

class EditTextSearch : AppCompatEditText {

    constructor(context: Context) : super(context) {
        initSearchIcon(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSearchIcon(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initSearchIcon(context, attrs)
    }

    private fun initSearchIcon(context: Context, attrs: AttributeSet?) {
        applySearchIcon()
    }

    fun applySearchIcon() {
        setCompoundDrawables(
            R.drawable.ic_search_white
        )

        // compoundDrawablePadding takes pixels, so the 20 dp are converted first.
        compoundDrawablePadding = dpToPx(
            20f,
            context).toInt()
    }
}
