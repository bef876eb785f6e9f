/*
 * Shows a feedback dialog with a message field and cancel and send buttons. After the view is
 * created, the host activity is taken as the FeedbackListener, and a delayed task opens the
 * keyboard on the message field. That task is cancelled when the view is destroyed. Send passes
 * the trimmed message to the listener and dismisses the dialog, while cancel only dismisses it.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.binding.FeedbackDialogBinding
import app.ext.setOnSafeClickListener
import app.fragment.BaseDialogFragment
import timer.DelayedRunnable
import app.util.CardHelper
import ro.cynetor.cards.R

class FeedbackDialogFragment : BaseDialogFragment<FeedbackDialogBinding> {

    companion object {
        val TAG: String = FeedbackDialogFragment::class.java.simpleName
    }

    constructor() : super()

    constructor(style: Int) : super(style)

    private var messageInput: EditText? = null
    private var listener: FeedbackListener? = null

    // Brings up the keyboard for the message field a moment after the view is created.
    private val keyboardHider = object : DelayedRunnable(250) {
        override fun run() {
            messageInput?.let { messageInput ->
                context?.let {
                    CardHelper.showKeyboard(messageInput, it)
                }
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FeedbackDialogBinding {
        return FeedbackDialogBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    /**
     * Both buttons share one handler, which branches on the clicked view's id.
     */
    private fun bindViews(view: View) {
        messageInput = view.findViewById(R.id.et_message)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnSend = view.findViewById<Button>(R.id.btn_send)

        // View Interaction
        val onClickAction: (View) -> Unit = {
            onViewClicked(it)
        }
        btnCancel!!.setOnSafeClickListener(onClickAction)
        btnSend!!.setOnSafeClickListener(onClickAction)
    }

    private fun onViewClicked(view: View) {
        val id = view.id

        when (id) {
            R.id.btn_cancel -> dismiss()
            // The message is handed to the listener before dismiss, so it is sent while the
            // dialog's fields are still readable.
            R.id.btn_send -> {
                sendMessage()
                dismiss()
            }
        }
    }

    /**
     * This relies on onViewCreated having set the listener and on bindViews having found the
     * message field. Otherwise the !! operators throw.
     */
    private fun sendMessage() {
        listener!!.onSendFeedback(messageInput!!.text.toString().trim())
    }

    override val dialogName: String
        get() = TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // If the superclass returns no view, nothing is bound and the buttons have no click
        // handlers.
        view?.let { bindViews(it) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending keyboard task is cancelled so it cannot run against a view that is gone.
        keyboardHider.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A host that is not a FeedbackListener makes this cast throw. A missing activity leaves
        // the listener null.
        listener = activity as FeedbackListener?
        keyboardHider.schedule()
    }
}
