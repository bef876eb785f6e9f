/*
 * Builds and shows dialogs from string resource ids. The first is a MaterialDialog with optional
 * buttons, the second a progress spinner and the third a configurable SweetAlertDialog of any
 * style. A resource id of 0 means "leave this part out", so callers skip a message or button by
 * passing 0. Both SweetAlertDialog builders call show() before returning, so the caller keeps the
 * returned reference to dismiss it later.
 */
package app.ext

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import androidx.annotation.StringRes
import cn.pedant.SweetAlert.SweetAlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import ro.cynetor.cards.R
import java.util.Locale

/**
 * Back press and outside touch are both disabled, so the buttons are the only way the user can
 * close this dialog; passing 0 for both buttons leaves none.
 */
@Suppress("MagicNumber")
fun showAlertDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButton: Int,
    @StringRes negativeButton: Int,
    positiveCallback: ((MaterialDialog) -> Unit)?,
    negativeCallback: ((MaterialDialog) -> Unit)?
) {
    val alertDialog = MaterialDialog(context)
    alertDialog.title(title)

    // With a message id of 0 the dialog shows only its title.
    if (message != 0) {
        alertDialog.message(message)
    }

    alertDialog.cancelable(false)
    alertDialog.cancelOnTouchOutside(false)

    if (positiveButton != 0) {
        alertDialog.positiveButton(positiveButton, click = positiveCallback)
    }

    if (negativeButton != 0) {
        alertDialog.negativeButton(negativeButton, click = negativeCallback)
    }

    alertDialog.show()
}

/**
 * Cannot be cancelled by back press, so the caller must dismiss the returned dialog itself when
 * loading ends.
 */
fun showLoadingDialog(context: Context): SweetAlertDialog {
    return SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        .apply {
            setCancelable(false)
            progressHelper.barColor = Color.parseColor("#A5DC86")
            setTitleText(context.getString(R.string.txt_loading_dots))
            show()
        }
}

/**
 * style is handed straight to SweetAlertDialog as its alert type, and message is a plain string
 * rather than a resource id, unlike the other texts.
 */
fun buildDialog(
    context: Context,
    @StringRes title: Int,
    message: String?,
    style: Int,
    @StringRes positiveButtonText: Int = 0,
    @StringRes negativeButtonText: Int = 0,
    canceledOnTouchOutside: Boolean = true,
    positiveCallback: SweetAlertDialog.OnSweetClickListener? = null,
    negativeCallback: SweetAlertDialog.OnSweetClickListener? = null,
    dismissListener: DialogInterface.OnDismissListener? = null,
    cancelListener: DialogInterface.OnCancelListener? = null
): SweetAlertDialog {
    val resources = context.resources
    return SweetAlertDialog(context, style)
        .apply {
            setTitleText(resources.getString(title))
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            // One flag drives both outside-touch and back-press cancel, so false makes the dialog
            // fully modal.
            setCancelable(canceledOnTouchOutside)

            if (message != null) {
                setContentText(message)
            }

            if (positiveButtonText != 0) {
                // Labels are upper-cased in the default locale, so a "Cancel" resource shows as
                // "CANCEL"; a callback passed without its button text is never attached.
                setConfirmText(resources.getString(positiveButtonText).uppercase(Locale.getDefault()))
                positiveCallback?.let { setConfirmClickListener(it) }
            }

            if (negativeButtonText != 0) {
                setCancelText(resources.getString(negativeButtonText).uppercase(Locale.getDefault()))
                negativeCallback?.let { setCancelClickListener(it) }
            }

            // Listeners are attached before show() so they are already in place for the first
            // dismissal or cancel.
            dismissListener?.let { setOnDismissListener(it) }
            cancelListener?.let { setOnCancelListener(it) }
            show()
        }
}
