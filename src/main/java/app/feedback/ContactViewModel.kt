/*
 * Backs the contact screen: each user action posts a fresh event object to a live-data holder and
 * logs a named analytics event, and opening the screen logs one too. Sending feedback runs in a
 * launched coroutine registered through addJob. It gathers the premium flag and a log file, then
 * hands them to CardHelper on the main dispatcher. Email contact goes through the events holder
 * declared here.
 */
package app.feedback

import app.events.ActivityUriEvent
import app.events.InviteMessengerEvent
import app.events.OpenFacebookEvent
import app.ext.logDebug
import app.fragment.SettingsViewModel
import app.log.LogFileExporter
import app.user.UserRepository
import account.isPremium
import app.util.CardHelper
import app.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactViewModel internal constructor(
    private val userRepository: UserRepository,
    private val logFileBuilder: LogFileExporter
) : SettingsViewModel() {

    // Events

    val events = SingleLiveEvent<EmailContactEvent>()

    init {
        analytics.logEvent("ContactScreenOpen")
    }

    // Navigation

    fun openFacebook() {
        onOpenFacebookLiveData.value = OpenFacebookEvent()
        analytics.logEvent("ContactOpenFacebook")
    }

    // Social

    fun inviteViaMessenger() {
        onInviteFriendsMessengerLiveData.value = InviteMessengerEvent()
        analytics.logEvent("ContactInviteMessenger")
    }

    fun rateOnGooglePlay() {
        onRateOnStoreLiveData.value = ActivityUriEvent()
        analytics.logEvent("ContactRateGooglePlay")
    }

    // Feedback

    fun sendFeedback(message: String) {
        // The coroutine is passed to addJob, and only the final email call is switched to
        // Dispatchers.Main.
        addJob(launch {
            val user = userRepository.getLocalUser()
            // If no local user is stored, the feedback is sent as non-premium rather than skipped.
            val isPremium = user?.isPremium() ?: false
            val feedback = " -feedback-"
            val logFile = logFileBuilder.collectLogFile()

            // The email helper receives onSendFeedbackEmailLiveData, so it delivers its result
            // through that holder.
            withContext(Dispatchers.Main) {
                CardHelper.sendFeedbackEmail(message, feedback, isPremium, logFile, onSendFeedbackEmailLiveData)
            }
        })
    }

    fun emailContact() {
        events.value = EmailContactEvent()
        analytics.logEvent("ContactEmail")
    }

    override fun onCleared() {
        super.onCleared()
        logDebug(TAG, "onCleared()")
    }

    companion object {
        val TAG = ContactViewModel::class.java.simpleName
    }
}
