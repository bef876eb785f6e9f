/*
 * Binds an edit text to a MutableLiveData<String?> in both directions, storing empty text as null.
 * User edits pass through the text watcher into the LiveData. LiveData updates reach setString,
 * which replaces the text with the watcher removed. The setText override writes text set from code
 * back to the LiveData and restores the cursor. pendingSelection carries the cursor offset seen at
 * the last user edit into that restore.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.core.math.MathUtils

class AppEditText : AppCompatEditText {
    private var textLiveData: MutableLiveData<String?>? = null
    private var pendingSelection = -1

    constructor(context: Context) : super(context) {
        attachWatcher()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        attachWatcher()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        attachWatcher()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            // Empty text becomes null, so this path never publishes an empty string.
            val value = editable.toString().ifEmpty { null }
            val liveData = textLiveData ?: return
            if (liveData.value != value) {
                // Saves the cursor before publishing so a later setText can put it back.
                pendingSelection = selectionStart
                liveData.value = value
            }
        }
    }

    private fun attachWatcher() {
        addTextChangedListener(textWatcher)
    }

    private fun setString(text: String?) {
        // Equal text is skipped, and the watcher is off during setText so the watcher does not
        // publish the incoming value again.
        if (getText()?.toString() != text) {
            removeTextChangedListener(textWatcher)
            setText(text)
            addTextChangedListener(textWatcher)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        val liveData = textLiveData ?: return
        val value = text?.toString()?.ifEmpty { null }
        if (liveData.value != value) {
            liveData.value = value
        }
        if (!value.isNullOrEmpty() && isCursorVisible && isFocused) {
            // Example: pendingSelection 5 with value "abc" clamps to 3, and the initial -1 clamps
            // to 0.
            val pos = MathUtils.clamp(pendingSelection, 0, value.length)
            setSelection(pos)
        }
    }

    fun bindTextLiveData(
        mutableTextLiveData: MutableLiveData<String?>,
        viewLifecycleOwner: LifecycleOwner
    ) {
        // Because the observer is attached before textLiveData is set, a value delivered at once
        // updates the view without being written back. Removing then adding keeps a single watcher
        // registered.
        mutableTextLiveData.observe(viewLifecycleOwner) { text -> setString(text) }
        this.textLiveData = mutableTextLiveData
        removeTextChangedListener(textWatcher)
        addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The watcher stays removed after detaching until bindTextLiveData runs again.
        textLiveData = null
        removeTextChangedListener(textWatcher)

    }
}
