package app.fragment

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.event.AlertEvent
import app.event.ScreenEvent
import app.json.jsonObjectOf
import app.language.LanguageManager
import app.util.ActionEvent
import app.util.SingleLiveEvent
import ro.cynetor.cards.core.App

open class SettingsViewModel(
    val onShowToastLiveData: SingleLiveEvent = SingleLiveEvent(),
    val onShowProgressDialog: MutableLiveData<AlertEvent?> = MutableLiveData(null),
    val startActivitySingleLiveData: SingleLiveEvent = SingleLiveEvent(),
    val onDestroyActivityLiveData: SingleLiveEvent = SingleLiveEvent(),
    val onShowSweetDialogLiveData: MutableLiveData<AlertEvent?> = MutableLiveData(),
    val onSendFeedbackEmailLiveData: SingleLiveEvent = SingleLiveEvent(),
    val onRateOnStoreLiveData: SingleLiveEvent = SingleLiveEvent(),
    val onOpenFacebookLiveData: SingleLiveEvent = SingleLiveEvent(),
    val onInviteFriendsMessengerLiveData: SingleLiveEvent = SingleLiveEvent(),
    val toolbarTitle: MutableLiveData<Int> = MutableLiveData(),
    val requirePermissions: SingleLiveEvent = SingleLiveEvent(),
    val showAPIVersionNotSupportedDialog: ActionEvent = ActionEvent()
) : BaseViewModel() {

    fun dismissProgressDialog() {
        // Null means no progress dialog; the field starts null, so none shows until
        // showProgressDialog posts an AlertEvent.
        onShowProgressDialog.m(null)
    }

    fun dismissSweetDialog() {
        // Null hides the sweet dialog in the same way.
        onShowSweetDialogLiveData.m(null)
    }

    fun showProgressDialog() {
        onShowProgressDialog.m(AlertEvent())
    }

    fun triggerApiVersionDialog(){
        showAPIVersionNotSupportedDialog.call()
    }

    fun showToast(code: Int, extraData: Any? = null) {
        onShowToastLiveData.m(ScreenEvent.ToastEventFactory.create(code, extraData))
    }

    /**
     * This does nothing by default and is left open for subclasses to handle permission results.
     */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    fun changeLanguage(langCode: String, countryCode: String, analytics: AnalyticsTracker) {
        // The event is recorded before the switch, and only the language code goes into it; the
        // country code appears only in the log.
        analytics.trackWithData("ChangeLanguage", jsonObjectOf("code" to langCode))
        log("Change language to: $langCode $countryCode")
        LanguageManager.instance().changeLanguage(langCode, countryCode, App.instance())
    }
}
