/*
 * Lets the user pick English, Romanian or Hungarian and reports the choice to the hosting
 * activity, which becomes the listener in onAttach. Click handlers are bound once the base class
 * returns the view. onItemClicked turns a clicked row's id into a language code and then into a
 * country code.
 */
package app.languagepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.languagepicker.LanguageListener
import app.binding.ChooseLanguageDialogBinding
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import ro.cynetor.cards.R

class LanguagePickerDialog : BaseDialogFragment<ChooseLanguageDialogBinding> {

    private var listener: LanguageListener? = null

    constructor() : super()

    constructor(style: Int) : super(style)

    companion object {
        val TAG: String = LanguagePickerDialog::class.java.simpleName
    }

    override val dialogName: String
        get() = TAG

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ChooseLanguageDialogBinding {
        return ChooseLanguageDialogBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the activity does not implement LanguageListener,
        // and a null activity leaves the listener null.
        listener = activity as LanguageListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(TAG, "onCreate()")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            bindClickListeners(this)
        }
    }

    private fun bindClickListeners(rootView: View) {
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnSafeClickListener { onItemClicked(it) }
        // Only these three rows and tv_cancel get handlers, so onItemClicked sees only ids that
        // languageCodeFor can map.
        listOf(R.id.ll_en, R.id.ll_ro, R.id.ll_hu).forEach { rootView.findViewById<View>(it).setOnSafeClickListener { onItemClicked(it) } }
    }

    private fun onItemClicked(view: View) {
        if (isCancelView(view)) {
            dialog?.cancel()
        } else {
            val languageCode = languageCodeFor(view)
            // For example, tapping ll_ro gives "ro" and then "RO", so the listener receives ("ro",
            // "RO").
            val countryCode = countryCodeFor(languageCode)
            listener?.onLanguageSelected(languageCode, countryCode)
        }
    }

    private fun isCancelView(view: View): Boolean {
        return view.id == R.id.tv_cancel
    }

    /**
     * Maps a row id to its language code, and any other id throws IllegalArgumentException.
     */
    fun languageCodeFor(view: View): String = when (view.id) {
        R.id.ll_en -> "en"
        R.id.ll_ro -> "ro"
        R.id.ll_hu -> "hu"
        else -> throw IllegalArgumentException("Can't identify language code for view: ${view.id}")
    }

    fun countryCodeFor(lang: String): String = when (lang) {
        "en" -> "US"
        "ro" -> "RO"
        "hu" -> "HU"
        else -> throw IllegalArgumentException("Can't identify country code for language code: ${lang}")
    }
}
