// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which is not served by Maven Central. Consent is required on a device in the EEA (by its locale's
// country, see ConsentInformation.kt): there the consent form (ConsentForm.kt) is shown until it is
// answered; elsewhere consent is NOT_REQUIRED and no form is shown.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    private var consentInformation: ConsentInformation? = null

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation =
        consentInformation ?: ConsentInformation().also { consentInformation = it }

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(
        activity: Activity,
        listener: ConsentForm.OnConsentFormDismissedListener
    ) {
        val information = getConsentInformation(activity)
        if (information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentForm.show(activity, information, listener)
        } else {
            listener.onConsentFormDismissed(null)
        }
    }
}
