package app.feedback

/**
 * The host of FeedbackDialogFragment, given the message the user typed.
 */
interface FeedbackListener {
    fun onSendFeedback(message: String)
}
