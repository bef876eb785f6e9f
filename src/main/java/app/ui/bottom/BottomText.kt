/*
 * Wraps an optional Spannable, which toString prints as spannable=....
 */
package app.ui.bottom

import android.text.Spannable

class BottomText(val spannable: Spannable? = null) {
    override fun toString(): String = "BottomText(spannable=$spannable)"
}
