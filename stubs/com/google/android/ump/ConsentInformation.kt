// Stand-in for UMP's ConsentInformation (see UserMessagingPlatform.kt): offline the update fails
// with INTERNET_ERROR; online it decides from the device's country (its locale's) against the EEA
// list: inside it consent is REQUIRED with a form available (OBTAINED once the form's answer is
// stored), outside it NOT_REQUIRED with no form.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.preference.PreferenceManager

class ConsentInformation {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    var consentStatus: Int = ConsentStatus.UNKNOWN
        internal set

    var isConsentFormAvailable: Boolean = false
        private set

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        if (!online) {
            onFailure.onConsentInfoUpdateFailure(FormError(FormError.ErrorCode.INTERNET_ERROR, "No internet connection"))
            return
        }
        isConsentFormAvailable = Resources.getSystem().configuration.locales[0].country in EEA
        consentStatus = when {
            !isConsentFormAvailable -> ConsentStatus.NOT_REQUIRED
            PreferenceManager.getDefaultSharedPreferences(activity).contains(ConsentForm.PURPOSE_CONSENTS) -> ConsentStatus.OBTAINED
            else -> ConsentStatus.REQUIRED
        }
        onSuccess.onConsentInfoUpdateSuccess()
    }

    private companion object {
        /** The EU's members, Iceland, Liechtenstein and Norway. */
        val EEA = setOf("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT",
            "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK")
    }
}
