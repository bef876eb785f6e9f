package app.fragment

import app.event.RankEvent
import app.event.ScreenEvent
import app.util.ActionEvent
import app.util.SingleLiveEvent
import ro.cynetor.cards.models.DialogDismissAction

open class DialogViewModel(
    val onShowProgressDialog: SingleLiveEvent = SingleLiveEvent(),
    val onShowSweetDialog: SingleLiveEvent = SingleLiveEvent(),
    val onShowToast: SingleLiveEvent = SingleLiveEvent(),
    val onStartActivity: SingleLiveEvent = SingleLiveEvent(),
    val onShowDialogRanksEvent: SingleLiveEvent = SingleLiveEvent(),
    val onShowAPIVersionNotSupportedDialog: ActionEvent = ActionEvent()
) : BaseViewModel() {

    /**
     * This fires an ActionEvent with no payload, unlike the other dialog events.
     */
    fun triggerApiVersionDialog() {
        onShowAPIVersionNotSupportedDialog.call()
    }

    fun showSweetDialog(
        title: Int,
        description: Int?,
        confirmButtonName: Int,
        dialogDismissAction: DialogDismissAction,
        extraData: Any?
    ) {
        // The arguments are passed to RankEvent in the same order they are received.
        onShowSweetDialog.m(
            RankEvent(
                title,
                description,
                confirmButtonName,
                dialogDismissAction,
                extraData
            )
        )
    }

    fun showToast(code: Int, extraData: Any? = null) {
        // A null extraData is the default.
        onShowToast.m(ScreenEvent(code, extraData))
    }
}
