/*
 * Turns the consent screen's ActivityResult into one analytics event plus at most one follow-up
 * action. The JSON under KEY_RESULT is parsed with Moshi into a ConsentResult, and the if/else
 * chain is checked in order, so an error outranks everything and required-screen cases outrank the
 * general ones. Depending on the branch, the handler calls onUpgrade, calls onNewConsent, or posts
 * ConsentChanged on the default EventBus. The event name depends on fromRequiredScreen.
 */
package app.consent

import analytics.AnalyticsTracker
import android.app.Activity
import androidx.activity.result.ActivityResult
import com.jalralor.ads.ConsentResult
import com.jalralor.ads.PrivateConsentStatus
import org.greenrobot.eventbus.EventBus
import app.json.jsonObjectOf as buildEvent
import com.squareup.moshi.Moshi

class ConsentResultHandler(
    private val referrer: String,
    private val fromRequiredScreen: Boolean,
    private val analytics: AnalyticsTracker,
    private val moshi: Moshi,
) {

    fun handleResult(
        result: ActivityResult?,
        onUpgrade: () -> Unit,
        onNewConsent: () -> Unit
    ) {
        // Any non-OK result code or a missing intent, extras or key gives a null consentResult,
        // and every value below then falls back to null or false.
        val consentResult = result
            ?.takeIf { it.resultCode == Activity.RESULT_OK }
            ?.data?.extras?.getString("KEY_RESULT")
            ?.let { json ->
                ConsentResult.fromJson(moshi, json)
            }

        // Comparing with true turns a missing result into false.
        val payForAdFreeApp = consentResult?.isPayForAddFreeApp == true
        val privateConsentStatus = consentResult?.privateConsentStatus
        val error = consentResult?.error
        val gdpr = consentResult?.isGdpr
        val eventName = if (fromRequiredScreen) "ConsentResultFromRequiredScreen" else "ConsentResult"

        // An error only logs its message, class and code, with no referrer; no callback runs and
        // no status is posted.
        if (error != null) {
            analytics.track(
                eventName,
                buildEvent(
                    "result" to (error.message + " - " + error.className + " - " + error.code),
                    "is_gdpr" to gdpr
                )
            )
        } else if (fromRequiredScreen && payForAdFreeApp) {
            analytics.track(
                eventName,
                buildEvent(
                    "result" to "upgradePremium",
                    "referrer" to referrer,
                    "is_gdpr" to gdpr
                )
            )
            onUpgrade()
        } else if (fromRequiredScreen && (privateConsentStatus == null ||
                    privateConsentStatus == PrivateConsentStatus.UNKNOWN)
        ) {
            // Example: a cancelled result on the required screen leaves the status null, so this
            // branch logs "nil" and asks for consent again through onNewConsent.
            analytics.track(
                eventName,
                buildEvent(
                    "result" to (privateConsentStatus?.name ?: "nil"),
                    "referrer" to referrer,
                    "is_gdpr" to gdpr
                )
            )
            onNewConsent()
        } else if (payForAdFreeApp) {
            analytics.track(
                eventName,
                buildEvent(
                    "result" to "upgradePremium",
                    "referrer" to referrer,
                    "is_gdpr" to gdpr
                )
            )
            onUpgrade()
        } else {
            // Example: a cancelled result outside the required screen reaches here with a null
            // status, so it logs "nil2" and posts nothing.
            analytics.track(
                eventName,
                buildEvent(
                    "result" to (privateConsentStatus?.name ?: "nil2"),
                    "referrer" to referrer,
                    "is_gdpr" to gdpr
                )
            )
            // UNKNOWN is still posted here, because only null is filtered out.
            if (privateConsentStatus != null) {
                postConsentStatus(privateConsentStatus)
            }
        }
    }

    private fun postConsentStatus(status: PrivateConsentStatus) {
        EventBus.getDefault().post(ConsentChanged(status))
    }

    companion object
}
