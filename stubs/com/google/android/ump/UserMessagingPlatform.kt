// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which is not served by Maven Central. It answers as for a device outside the EEA/UK: the
// consent info update succeeds, consent is NOT_REQUIRED and no form is shown.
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
        listener.onConsentFormDismissed(null)
    }
}
