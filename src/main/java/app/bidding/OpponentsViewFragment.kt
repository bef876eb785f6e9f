/*
 * Shows a dialog of three opponent rows that scale into view one after another and reports the
 * chosen opponent to the hosting activity. setupOpponents wires each row and the cancel view to a
 * shared click handler. Cancel closes the dialog, and a row calls
 * OpponentsListener.onOpponentSelected with its index. The listener is the activity, set in
 * onAttach and cleared in onDestroyView.
 */
package app.bidding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.binding.OpponentsDialogBinding
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import app.util.CardHelper
import ro.cynetor.cards.R

class OpponentsViewFragment : BaseDialogFragment<OpponentsDialogBinding> {
    private var listener: OpponentsListener? = null

    constructor() : super()

    constructor(style: Int) : super(style)

    companion object {
        private val logTag = OpponentsViewFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.let {
            setupOpponents(it)
        }

        return view
    }

    private fun setupOpponents(rootView: View) {
        fun handleButtonClick(view: View) {
            if (isCancelOpponentsView(view)) {
                dialog?.cancel()
            } else {
                // With no attached listener the selection is dropped.
                listener?.onOpponentSelected(getOpponentIndex(view))
            }
        }

        val llAndrew = rootView.findViewById<View>(R.id.ll_andrew)
        val llLinda = rootView.findViewById<View>(R.id.ll_linda)
        val llJohn = rootView.findViewById<View>(R.id.ll_john)
        // Delay factors run 3, 4 and 5 for the three rows, giving base start offsets of 300, 400
        // and 500 ms, so the rows appear in order.
        var delay = 3

        val views = arrayOf(llAndrew, llLinda, llJohn)
        views.forEach {
            it.setOnSafeClickListener { view -> handleButtonClick(view) }
            startEntryAnimation(it, delay)
            delay++
        }

        val tvCancelOpponentsView = rootView.findViewById<TextView>(R.id.tv_cancel_opponents_view)
        tvCancelOpponentsView.setOnSafeClickListener { view -> handleButtonClick(view) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as OpponentsListener?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    fun startEntryAnimation(view: View, delayFactor: Int) {
        // Scales from 90% to full size around the view's centre; the overshoot interpolator
        // carries it briefly past 100% before it settles.
        val animation = ScaleAnimation(
            0.9f, 1.0f, 0.9f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Duration and offset both pass through CardHelper.scaleByMultiplier, so the millisecond
        // figures here are base values.
        animation.setDuration(CardHelper.scaleByMultiplier(100L))
        animation.setStartOffset(CardHelper.scaleByMultiplier((delayFactor * 100L)))
        animation.setInterpolator(OvershootInterpolator())
        view.startAnimation(animation)
    }

    fun isCancelOpponentsView(view: View): Boolean {
        return view.id == R.id.tv_cancel_opponents_view
    }

    fun getOpponentIndex(view: View): Int {
        // Rows map to 1, 2 and 3 in the order they are wired; an unknown id gives 0.
        return when (view.id) {
            R.id.ll_andrew -> 1
            R.id.ll_linda -> 2
            R.id.ll_john -> 3
            else -> 0
        }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): OpponentsDialogBinding =
        OpponentsDialogBinding.inflate(layoutInflater, container, false)

    override val dialogName: String
        get() = logTag
}
