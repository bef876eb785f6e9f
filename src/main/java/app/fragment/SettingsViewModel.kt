/*
 * Holds the observable state and one-off events of a settings screen: progress and sweet dialogs,
 * toasts, navigation, store, social and permission requests, plus the toolbar title. A dialog is
 * shown by setting an event and hidden by setting null, and changeLanguage records the choice to
 * analytics and the log before switching the app language.
 */
package app.fragment

import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import app.event.AlertEvent
import app.event.ScreenEvent
import app.events.ActivityUriEvent
import app.events.InviteMessengerEvent
import app.events.OpenFacebookEvent
import app.json.jsonObjectOf
import language.LanguageManager
import events.ActionEvent as NavigationEvent
import events.DestroyActivityEvent
import events.RankEvent
import app.util.ActionEvent
import app.util.SingleLiveEvent
import ro.cynetor.cards.core.App

open class SettingsViewModel(
    val onShowToastLiveData: SingleLiveEvent<ScreenEvent> = SingleLiveEvent(),
    val onShowProgressDialog: MutableLiveData<AlertEvent?> = MutableLiveData(null),
    val startActivitySingleLiveData: SingleLiveEvent<NavigationEvent> = SingleLiveEvent(),
    val onDestroyActivityLiveData: SingleLiveEvent<DestroyActivityEvent> = SingleLiveEvent(),
    val onShowSweetDialogLiveData: MutableLiveData<RankEvent?> = MutableLiveData(),
    val onSendFeedbackEmailLiveData: SingleLiveEvent<NavigationEvent> = SingleLiveEvent(),
    val onRateOnStoreLiveData: SingleLiveEvent<ActivityUriEvent> = SingleLiveEvent(),
    val onOpenFacebookLiveData: SingleLiveEvent<OpenFacebookEvent> = SingleLiveEvent(),
    val onInviteFriendsMessengerLiveData: SingleLiveEvent<InviteMessengerEvent> = SingleLiveEvent(),
    val toolbarTitle: MutableLiveData<Int> = MutableLiveData(),
    val requirePermissions: SingleLiveEvent<Unit> = SingleLiveEvent(),
    val showAPIVersionNotSupportedDialog: ActionEvent = ActionEvent()
) : BaseViewModel() {

    fun dismissProgressDialog() {
        // Null is the hidden state and also the value this field starts with, while
        // showProgressDialog sets a fresh AlertEvent.
        onShowProgressDialog.value = null
    }

    fun dismissSweetDialog() {
        // Unlike the progress dialog, this field starts with no value, so observers first receive
        // null only after a dismiss.
        onShowSweetDialogLiveData.value = null
    }

    fun showProgressDialog() {
        onShowProgressDialog.value = AlertEvent()
    }

    fun triggerApiVersionDialog(){
        showAPIVersionNotSupportedDialog.call()
    }

    fun showToast(code: Int, extraData: Any? = null) {
        onShowToastLiveData.value = ScreenEvent.ToastEventFactory.create(code, extraData)
    }

    /**
     * Empty by default, so only subclasses that override it react to permission results.
     */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    /**
     * Uses the tracker passed in, which shadows the injected analytics property. For langCode "ro"
     * and countryCode "RO" it tracks ChangeLanguage with {"code":"ro"}, logs both codes, then
     * calls LanguageManager with the app context; the country code never reaches analytics.
     */
    fun changeLanguage(langCode: String, countryCode: String, analytics: AnalyticsTracker) {
        analytics.trackWithData("ChangeLanguage", jsonObjectOf("code" to langCode))
        log("Change language to: $langCode $countryCode")
        LanguageManager.instance().changeLanguage(langCode, countryCode, App.app)
    }
}
