/*
 * Keeps a check box and a MutableLiveData<Boolean?> in two-way sync. bindLiveData stores the
 * LiveData and observes it, so incoming values set the check state through updateChecked, while
 * user toggles reach onCheckedChanged and are written to the LiveData. Each path detaches the
 * listener while it changes state, so an update from one side does not loop back through the
 * other. Detaching from the window drops the LiveData and the listener.
 */
package ro.cynetor.cards.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class AppCheckBox : AppCompatCheckBox, CompoundButton.OnCheckedChangeListener {
    private var liveData: MutableLiveData<Boolean?>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {

    }

    fun bindLiveData(
        liveData: MutableLiveData<Boolean?>,
        lifecycleOwner: LifecycleOwner
    ) {
        // The listener is removed while the field is swapped so no toggle fires against a
        // half-bound state.
        setOnCheckedChangeListener(null)
        this.liveData = liveData
        setOnCheckedChangeListener(this)
        liveData.observe(
            lifecycleOwner
        ) { checked: Boolean? -> updateChecked(checked) }
    }

    private fun updateChecked(checked: Boolean?) {
        setOnCheckedChangeListener(null)
        // A null value leaves the current check state untouched.
        if (checked != null) {
            if (isChecked != checked) {
                isChecked = checked
            }
        }
        setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        setOnCheckedChangeListener(null)

        // Writes only when the value differs, so a LiveData already holding this state is not
        // re-emitted.
        if (liveData == null || liveData!!.value != isChecked) {
            liveData?.value = isChecked
        }

        setOnCheckedChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        liveData = null
        setOnCheckedChangeListener(null)
    }
}
