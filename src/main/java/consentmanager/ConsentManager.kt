/*
 * Runs the consent check through the User Messaging Platform. It refreshes the consent information
 * and shows the form when required, then maps the outcome to a PrivateConsentStatus and saves it
 * in ConsentPreferences before calling onSuccess. Errors from either step reach onFailure as a
 * Throwable. applyDefaultStatus writes NON_PERSONALIZED straight into the same preferences.
 */
package consentmanager

import android.app.Activity
import android.preference.PreferenceManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.jalralor.ads.PrivateConsentStatus
import ro.cynetor.cards.network.InternetConnectivityException
import com.zenritra.consent.ConsentPreferences

/**
 * Asks Google's User Messaging Platform for the ad-privacy consent and stores the answer in the
 * consent component's preferences.
 */
class ConsentManager(private val activity: Activity) {

    /**
     * Fetched once per manager; isGdpr and readStatus read its consentStatus, which reflects the
     * last completed update.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    fun requestConsent(
        onSuccess: (PrivateConsentStatus) -> Unit,
        onFailure: (Throwable?) -> Unit,
        onShown: () -> Unit,
    ) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // onShown depends only on a form being available, not on whether the next call
                // ends up showing it.
                if (consentInformation.isConsentFormAvailable) {
                    onShown()
                }
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    if (formError != null) {
                        onFailure(formError.toThrowable())
                    } else {
                        // The status is read only after the form step ends without error, so it
                        // includes the user's answer.
                        val status = readStatus()
                        ConsentPreferences.getInstance().init(activity.application)
                        ConsentPreferences.getInstance().setConsentStatus(status)
                        onSuccess(status)
                    }
                }
            },
            { formError -> onFailure(formError.toThrowable()) }
        )
    }

    /** With no answer the ads are served non-personalized. */
    fun applyDefaultStatus() {
        ConsentPreferences.getInstance().init(activity.application)
        ConsentPreferences.getInstance().setConsentStatus(PrivateConsentStatus.NON_PERSONALIZED)
    }

    /**
     * REQUIRED and OBTAINED both mean consent applies; NOT_REQUIRED and UNKNOWN, which includes
     * the state before any update, give false.
     */
    fun isGdpr(): Boolean =
        consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED ||
            consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    /**
     * Outside the GDPR no consent is needed (personalized); inside it the TCF purpose 1 answer
     * stored by the form decides.
     */
    private fun readStatus(): PrivateConsentStatus = when (consentInformation.consentStatus) {
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> PrivateConsentStatus.PERSONALIZED
        // Checks the first character of the stored purpose consents: "1110" gives PERSONALIZED,
        // while "0110" or a missing key gives NON_PERSONALIZED.
        ConsentInformation.ConsentStatus.OBTAINED ->
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString("IABTCF_PurposeConsents", "")?.startsWith("1") == true
            ) PrivateConsentStatus.PERSONALIZED else PrivateConsentStatus.NON_PERSONALIZED
        else -> PrivateConsentStatus.UNKNOWN
    }

    /**
     * An internet failure becomes InternetConnectivityException, so callers can tell being offline
     * apart from other errors; any other error becomes IllegalStateException with the form's
     * message.
     */
    private fun FormError.toThrowable(): Throwable =
        if (errorCode == FormError.ErrorCode.INTERNET_ERROR) InternetConnectivityException()
        else IllegalStateException(message)
}
