// Stand-in for UMP's ConsentForm and FormError (see UserMessagingPlatform.kt): the form is a plain
// dialog with two answers that stores the TCF purpose-1 answer ("1" consent, "0" none) under
// IABTCF_PurposeConsents in the default preferences and makes the consent OBTAINED.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.preference.PreferenceManager

class ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    internal companion object {
        const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

        fun show(activity: Activity, information: ConsentInformation, listener: OnConsentFormDismissedListener) {
            fun answer(consent: Boolean) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(PURPOSE_CONSENTS, if (consent) "1" else "0").apply()
                information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
                listener.onConsentFormDismissed(null)
            }
            AlertDialog.Builder(activity)
                .setTitle("Ad-privacy consent")
                .setMessage("May this app and its ad partners store and access information on your device to show you personalised ads?")
                .setPositiveButton("Consent") { _, _ -> answer(true) }
                .setNegativeButton("Do not consent") { _, _ -> answer(false) }
                .setCancelable(false)
                .show()
        }
    }
}

class FormError(val errorCode: Int, val message: String) {
    object ErrorCode {
        const val INTERNAL_ERROR = 1
        const val INTERNET_ERROR = 2
    }
}
