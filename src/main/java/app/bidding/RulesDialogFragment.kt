/*
 * Shows a rules dialog that cannot be dismissed until a seven-second countdown ends. bindViews
 * fills four rule texts, each with its formatting argument in bold, then starts a CountDownTimer
 * that shows the remaining seconds on the disabled button. When the timer finishes it clears
 * dismissLocked and enables the button. A click then stores that the first-rule dialog should not
 * be shown again and dismisses.
 */
package app.bidding

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import app.binding.FirstRuleDialogBinding
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import app.prefs.AppPreferences
import ro.cynetor.cards.R

class RulesDialogFragment : BaseDialogFragment<FirstRuleDialogBinding> {

    private var countdownTimer: CountDownTimer? = null

    private var understoodButton: Button? = null

    private var buttonText: String? = null

    /**
     * Set to false only by the timer's onFinish; until then tryDismiss ignores clicks.
     */
    private var dismissLocked = true

    constructor() : super()

    constructor(style: Int) : super(style)

    private fun bindViews(viewRoot: View) {
        val ruleOne: TextView = viewRoot.findViewById(R.id.txt_rules_1)
        val ruleTwo: TextView = viewRoot.findViewById(R.id.tv_rules_2)
        val ruleTwoTwo: TextView = viewRoot.findViewById(R.id.tv_rules_2_2)
        val ruleThree: TextView = viewRoot.findViewById(R.id.tv_rules_3)

        understoodButton = viewRoot.findViewById(R.id.btn_understood)

        setHighlightedText(ruleOne, R.string.txt_rules_1_arg, R.string.txt_rules_1)
        setHighlightedText(ruleTwo, R.string.txt_rules_2_arg, R.string.txt_rules_2)
        setHighlightedText(ruleTwoTwo, R.string.txt_rules_2_2_arg, R.string.txt_rules_2_2)
        setHighlightedText(ruleThree, R.string.txt_rules_3_args, R.string.txt_rules_3)

        startCountdown()
    }

    private fun startCountdown() {
        buttonText = getString(R.string.txt_btn_understood)
        // The button starts disabled, and the click listener is attached now but can only act once
        // onFinish enables it.
        understoodButton!!.isEnabled = false
        understoodButton!!
                .setOnSafeClickListener {
                    view -> handleClick(view)
                }
        // Ticks every second for DURATION_MS. Each tick shows the whole seconds left, rounded
        // down: 6400 ms left gives "label (6)".
        countdownTimer = object: CountDownTimer(DURATION_MS, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                understoodButton?.apply {
                    val secondsRemaining = (millisUntilFinished / 1000).toInt()
                    val updatedText = "$buttonText ($secondsRemaining)"
                    text = updatedText
                }
            }

            // Restores the plain label and unlocks both the button and tryDismiss.
            override fun onFinish() {
                dismissLocked = false
                understoodButton!!.apply {
                    text = buttonText
                    isEnabled = true
                }
            }
        }

        countdownTimer?.start()
    }

    private fun handleClick(view: View) {
        if(view.id == R.id.btn_understood) {
            tryDismiss()
        }
    }
    private fun saveRulesAccepted(value: Boolean) {
       val appPreferences = AppPreferences.getInstance()
        appPreferences.setShouldShowFirstRuleDialog(value)
    }

    /**
     * Formats the full string with its argument, then bolds the first occurrence of the argument
     * text in the result.
     */
    private fun setHighlightedText(textView: TextView, @StringRes textArg: Int, @StringRes textFull: Int) {
        val stringArgument = getString(textArg)
        val stringFull = (getString(textFull, stringArgument))
        val spannable = SpannableStringBuilder(stringFull)

        val startIndex = stringFull.indexOf(stringArgument)

        val endIndex = startIndex+stringArgument.length

        spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannable

    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FirstRuleDialogBinding {
       return FirstRuleDialogBinding.inflate(layoutInflater, container, false)
    }

    override val dialogName: String
        get() = Companion.TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(Companion.TAG, "onCreate()")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = super.onCreateDialog(savedInstanceState)
        result.apply {
            // Blocks back-button and outside-touch dismissal on the dialog itself and on the
            // fragment, so the button is the only way out.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        isCancelable = false
        return result
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewRoot = super.onCreateView(inflater, container, savedInstanceState)
        return viewRoot?.apply {
            bindViews(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer so its callbacks do not run against a destroyed view.
        countdownTimer?.cancel()
    }

    private fun tryDismiss() {
        // The dialog stays open until the countdown has finished
        if(dismissLocked) { return }
        // Saving false means this rules dialog is not requested again.
        saveRulesAccepted(false)
        this.dismiss()
    }

    companion object {
        private val TAG = RulesDialogFragment::class.java.simpleName

        private const val DURATION_MS = 7_000L
    }
}
