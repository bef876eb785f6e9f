package app.ext

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import androidx.annotation.StringRes
import ro.cynetor.cards.R
import java.util.Locale

@Suppress("MagicNumber")
fun showAlertDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButton: Int,
    @StringRes negativeButton: Int,
    positiveCallback: ((t3.c_2) -> Unit)?,
    negativeCallback: ((t3.c_2) -> Unit)?
) {
    val alertDialog = t3.c_2(context)
    alertDialog.v(title)

    // A zero resource id means "not set", so the message and either button can be left out.
    if (message != 0) {
        alertDialog.n(message)
    }

    alertDialog.b(false)
    alertDialog.a(false)

    if (positiveButton != 0) {
        alertDialog.s(positiveButton, onAction = positiveCallback)
    }

    if (negativeButton != 0) {
        alertDialog.p(negativeButton, onAction = negativeCallback)
    }

    alertDialog.show()
}

fun showLoadingDialog(context: Context): i7.k_2 {
    // The dialog is not cancellable, so it stays on screen until it is dismissed in code.
    return i7.k_2(context, 5)
        .apply {
            setCancelable(false)
            h().a(Color.parseColor("#A5DC86"))
            q(context.getString(R.string.txt_loading_dots))
            show()
        }
}

fun buildDialog(
    context: Context,
    @StringRes title: Int,
    message: String?,
    style: Int,
    @StringRes positiveButtonText: Int = 0,
    @StringRes negativeButtonText: Int = 0,
    canceledOnTouchOutside: Boolean = true,
    positiveCallback: i7.k_2.c_2? = null,
    negativeCallback: i7.k_2.c_2? = null,
    dismissListener: DialogInterface.OnDismissListener? = null,
    cancelListener: DialogInterface.OnCancelListener? = null
): i7.k_2 {
    val resources = context.resources
    return i7.k_2(context, style)
        .apply {
            q(resources.getString(title))
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            // One flag drives both outside touches and cancelling, so passing false also stops the
            // back key from closing the dialog.
            setCancelable(canceledOnTouchOutside)

            if (message != null) {
                o(message)
            }

            // A zero id skips the button entirely, and its callback is only attached when it is
            // non-null.
            if (positiveButtonText != 0) {
                // The label is upper-cased with the default locale, so the result can differ
                // between locales.
                n(resources.getString(positiveButtonText).uppercase(Locale.getDefault()))
                positiveCallback?.let { m(it) }
            }

            if (negativeButtonText != 0) {
                l(resources.getString(negativeButtonText).uppercase(Locale.getDefault()))
                negativeCallback?.let { k(it) }
            }

            dismissListener?.let { setOnDismissListener(it) }
            cancelListener?.let { setOnCancelListener(it) }
            show()
        }
}
