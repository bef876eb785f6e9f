/*
 * Input helpers for EditText. Two filters reject a whole insertion that contains certain
 * characters, and each is installed together with a length cap read from resources. A listener
 * reports the full text after each change. Each apply function assigns the whole filters array,
 * replacing any filters already on the field, so calling both keeps only the last one.
 */
package app.ext

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App

public fun EditText.applyNoControlCharsFilter() {
    val filter = InputFilter { source, start, end, dest, dstart, dend ->
        filterControlChars(source, start, end, dest, dstart, dend)
    }
    val maxLength = App.app.resources.getInteger(R.integer.edit_text_max_length)
    filters = arrayOf(filter, InputFilter.LengthFilter(maxLength))
}

/**
 * Returns "" to reject the entire inserted range if any character is a surrogate (such as either
 * half of an emoji pair) or OTHER_SYMBOL. Per the InputFilter contract, returning null accepts the
 * text unchanged.
 */
fun filterControlChars(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
): CharSequence? {
    for (i in start until end) {
        val category = Character.getType(source[i])

        if (category == Character.SURROGATE.toInt() ||
            category == Character.OTHER_SYMBOL.toInt()
        ) {
            return ""
        }
    }

    return null
}

fun EditText.applyNoWhitespaceFilter() {
    val filter = InputFilter { source, start, end, dest, dstart, dend ->
        filterWhitespace(source, start, end, dest, dstart, dend)
    }
    val maxLength = App.app.resources.getInteger(R.integer.edit_text_max_length)
    filters = arrayOf(filter, InputFilter.LengthFilter(maxLength))
}

/**
 * Same rule as filterControlChars plus any whitespace; pasting "a b" drops the whole paste, not
 * just the space.
 */
fun filterWhitespace(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
): CharSequence? {
    for (i in start until end) {
        val category = Character.getType(source[i])

        if (Character.isWhitespace(source[i]) ||
            category == Character.SURROGATE.toInt() ||
            category == Character.OTHER_SYMBOL.toInt()
        ) {
            return ""
        }
    }

    return null
}

/**
 * Only afterTextChanged reports, passing the full current text; a null Editable is passed on as an
 * empty string.
 */
public fun EditText.addTextChangeListener(callback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing to do
        }

        override fun afterTextChanged(s: Editable?) {
            callback(s?.toString().orEmpty())
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // nothing to do
        }
    })
}
