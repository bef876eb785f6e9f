/*
 * Exposes observable dialog, toast and navigation events that a screen can watch; the helper
 * methods wrap their arguments in event objects and set them as the new value.
 */
package app.fragment

import events.ActionEvent as NavigationEvent
import events.RankEvent
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import app.event.ScreenEvent
import app.util.ActionEvent
import app.util.SingleLiveEvent
import ro.cynetor.cards.models.DialogDismissAction

open class DialogViewModel(
    val showProgressDialog: SingleLiveEvent<app.event.AlertEvent?> = SingleLiveEvent(),
    val showSweetDialog: SingleLiveEvent<RankEvent> = SingleLiveEvent(),
    val showToast: SingleLiveEvent<ScreenEvent> = SingleLiveEvent(),
    val startActivity: SingleLiveEvent<NavigationEvent> = SingleLiveEvent(),
    val showDialogRanks: SingleLiveEvent<ShowDialogRanksEvent> = SingleLiveEvent(),
    val showAPIVersionNotSupportedDialog: ActionEvent = ActionEvent()
) : BaseViewModel() {

    /**
     * Observers of showAPIVersionNotSupportedDialog are notified through ActionEvent.call, with no
     * payload.
     */
    fun triggerApiVersionDialog() {
        showAPIVersionNotSupportedDialog.call()
    }

    fun showSweetDialog(
        title: Int,
        description: Int?,
        dialogType: Int,
        dialogDismissAction: DialogDismissAction,
        extraData: Any?
    ) {
        // Assigns the showSweetDialog property, which shares its name with this function;
        // description may be null and is passed through unchanged.
        showSweetDialog.value =
            RankEvent(
                title,
                description,
                dismissAction = dialogDismissAction,
                extra = extraData,
                type = dialogType
            )
    }

    /**
     * Builds ScreenEvent directly, whereas SettingsViewModel creates it through
     * ScreenEvent.ToastEventFactory.
     */
    fun showToast(code: Int, extraData: Any? = null) {
        showToast.value = ScreenEvent(code, extraData)
    }
}
