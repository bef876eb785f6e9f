/*
 * Gives one shared ConsentSdk that prepares ConsentPreferences with the application and opens
 * ConsentActivity.
 */
package com.zenritra.consent

import android.app.Application
import android.content.Intent
import com.jalralor.ads.PrivateConsentStatus

/**
 * Entry point of the in-house consent component: its stored status and its consent screen.
 */
class ConsentSdk {
    companion object {
        private val instance = ConsentSdk()

        fun getInstance(): ConsentSdk = instance
    }

    fun init(application: Application) {
        ConsentPreferences.getInstance().init(application)
    }

    fun showConsent(application: Application) {
        init(application)
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an Application
        // context, not from an Activity.
        application.startActivity(
            Intent(application, ConsentActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Unlike showConsent, it does not call init first.
     */
    fun getStatus(): PrivateConsentStatus = ConsentPreferences.getInstance().getConsentStatus()
}
