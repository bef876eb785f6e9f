package app.fragment

import android.content.DialogInterface
import cn.pedant.SweetAlert.SweetAlertDialog
import ro.cynetor.cards.screens.base.DialogActionType

/**
 * One callback for a dialog's outcome: its confirm button (CONFIRMED) or its cancelling
 * (CANCELLED).
 */
interface DialogActionListener : SweetAlertDialog.OnSweetClickListener, DialogInterface.OnCancelListener {
    fun onDialogAction(di: DialogInterface?, dialogActionType: DialogActionType)

    override fun onClick(sweetAlertDialog: SweetAlertDialog?) =
        onDialogAction(sweetAlertDialog, DialogActionType.CONFIRMED)

    override fun onCancel(dialog: DialogInterface?) = onDialogAction(dialog, DialogActionType.CANCELLED)
}
