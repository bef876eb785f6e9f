/*
 * Shows a bidding dialog whose text and dimmed options depend on the game state, and passes a
 * chosen bid to the hosting activity. When the view is created, setupViews picks the own or
 * opponent layout from turnPlayerId, then wireButtons attaches click handlers to the pass, 1 to 4
 * and cancel views. A click either cancels the dialog or, if a listener is attached and
 * game.canBid accepts the value, reports it through BidListener.onBidSelected. Refused bids shake
 * the view and vibrate instead. The listener is the activity, held only between onAttach and
 * onDetach.
 */
package app.bidding

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.BidDialogBinding
import app.ext.logDebug
import app.ext.setOnSafeClickListener
import app.feedback.Vibration
import app.fragment.BaseDialogFragment
import androidx.core.content.ContextCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ro.cynetor.cards.R

class BidViewFragment : BaseDialogFragment<BidDialogBinding>, KoinComponent {
    private var listener: BidListener? = null

    constructor() : super()

    constructor(style: Int) : super(style)

    companion object {
        private val logTag = BidViewFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(logTag, "onCreate()")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // super.onCreateView may return null, and the views are set up only when it does not.
        view?.let {
            setupViews(it)
        }

        return view
    }

    override val dialogName: String
        get() = logTag

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): BidDialogBinding =
        BidDialogBinding.inflate(layoutInflater, container, false)

    fun setupViews(rootView: View) {
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val tvDescription = rootView.findViewById<TextView>(R.id.tv_description)
        // game!! throws if the fragment has no game yet, so it must be set before the view is
        // created; a turnPlayerId of -1 is the case logged as the current player bidding.
        val currentPlayer = game!!.gameState.turnPlayerId

        if (currentPlayer == -1) {
            showOwnBidView(tvTitle, tvDescription)
        } else {
            showOpponentBidView(rootView, tvTitle, tvDescription)
        }

        wireButtons(rootView)
    }

    fun showOwnBidView(
        tvTitle: TextView,
        tvDescription: TextView
    ) {
        logDebug(logTag, "showBidView() | current player is bidding")
        tvTitle.setText(R.string.txt_you_bid_title)
        tvDescription.setText(R.string.txt_choose_number)
    }

    fun showOpponentBidView(
        rootView: View,
        tvTitle: TextView,
        tvDescription: TextView
    ) {
        val player = game!!.gameState.current!!
        val bid = player.bid

        val tvPass = rootView.findViewById<TextView>(R.id.btn_pass)
        tvTitle.setText(R.string.txt_opponent_player_bid_view)

        // A bid of 4 leaves nothing higher, so the description states the maximum and the pass
        // button shows the okay text.
        if (bid == 4) {
            logDebug(logTag, "showBidView() | opponent player has bid 4")
            tvDescription.setText(getString(R.string.txt_opponent_player_bid_max, 4))
            tvPass.setText(R.string.txt_okay)
        } else {
            // A previous bid of 0 is shown as the pass word and asks for a pass; any other bid
            // shows the number and asks for a higher bid or a pass.
            val bidIsPass = bid == 0
            val textBid = if (bidIsPass) getString(R.string.txt_pass) else bid.toString()
            val stringResId = if (bidIsPass) {
                R.string.txt_bid_you_must_bid_pass
            } else {
                R.string.txt_bid_you_must_bid_above_or_pass
            }
            val text = getString(stringResId, textBid)
            // The spans cover the first occurrence of the bid text in the formatted message; for
            // bid 2, textBid is "2" and the bold black span runs from its index to index + 1.
            val startSpan = text.indexOf(textBid)
            val endSpan = startSpan + textBid.length

            val span = SpannableStringBuilder(text)
            span.setSpan(StyleSpan(Typeface.BOLD), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_black)), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvDescription.setText(text)
            tvDescription.setText(span)
            logDebug(logTag, "showBidView() | setting text: $span")
        }

        // Dim the options that can no longer be chosen
        val views = intArrayOf(R.id.ll_btn_pass, R.id.ll_btn_1, R.id.ll_btn_2, R.id.ll_btn_3, R.id.ll_btn_4)
        // For bid 0 only the pass row is dimmed; for bid n rows 1..n are dimmed, so bid 2 dims
        // ll_btn_1 and ll_btn_2 and leaves pass, 3 and 4 at full opacity.
        if (bid == 0) {
            rootView.findViewById<View>(views[0]).alpha = 0.25f
        } else {
            for (i in 1..bid) {
                rootView.findViewById<View>(views[i]).alpha = 0.25f
            }
        }
    }

    fun wireButtons(rootView: View) {
        fun handleButtonClick(view: View) {
            // Cancel is checked first; because && short-circuits, isBidAllowed and its shake and
            // vibration run only when a listener exists.
            if (isCancelBidView(view)) {
                dialog?.cancel()
            } else if (listener != null && isBidAllowed(view)) {
                listener!!.onBidSelected(
                    bidValueOf(
                        view
                    )
                )
            }
        }

        // Destructuring uses List.component1 to component5, so exactly five ids are listed;
        // listeners go on each button's LinearLayout parent, so the clicked view is that parent.
        val (
            btnPass, btn1, btn2, btn3, btn4
        ) = listOf(
            R.id.btn_pass, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4
        ).map { rootView.findViewById<TextView>(it) }

        (btnPass.parent as LinearLayout).setOnSafeClickListener { handleButtonClick(it) }
        (btn1.parent as LinearLayout).setOnSafeClickListener { handleButtonClick(it) }
        (btn2.parent as LinearLayout).setOnSafeClickListener { handleButtonClick(it) }
        (btn3.parent as LinearLayout).setOnSafeClickListener { handleButtonClick(it) }
        (btn4.parent as LinearLayout).setOnSafeClickListener { handleButtonClick(it) }

        val tvCancelBidView = rootView.findViewById<View>(R.id.tv_cancel_bid_view)
        tvCancelBidView.setOnSafeClickListener { view -> handleButtonClick(view) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting to a nullable type lets a null activity through but throws ClassCastException if
        // the activity does not implement BidListener.
        listener = activity as BidListener?
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun isBidAllowed(view: View): Boolean {
        val bid = bidValueOf(view)

        // A refused bid returns false, so the listener is not called.
        if (!game!!.canBid(bid)) {
            activityGame?.shakeView(view)
            feedback.vibrate()
            return false
        }

        return true
    }

    fun isCancelBidView(view: View): Boolean {
        return view.id == R.id.tv_cancel_bid_view
    }

    fun bidValueOf(view: View): Int {
        // The ids matched are the parent layout ids that wireButtons registers; any other id maps
        // to 0, which is then passed to canBid and onBidSelected like any bid.
        return when (view.id) {
            R.id.ll_btn_1 -> 1
            R.id.ll_btn_2 -> 2
            R.id.ll_btn_3 -> 3
            R.id.ll_btn_4 -> 4
            else -> 0
        }
    }

    /**
     * Vibration is resolved through Koin on the first read of feedback, not when the fragment is
     * constructed.
     */
    private val feedbackLazy: Lazy<Vibration> = inject()

    val feedback get() = feedbackLazy.value
}
