package app.fragment

/**
 * The host of a BaseDialogFragment, told when the dialog with the given tag is dismissed.
 */
interface DismissListener {
    fun onDialogDismissed(tag: String?)
}

/**
 * The host of a BaseDialogFragment, told when the dialog with the given tag is cancelled.
 */
interface CancelListener {
    fun onDialogCancelled(tag: String?)
}
