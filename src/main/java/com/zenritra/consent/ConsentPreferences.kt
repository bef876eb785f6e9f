/*
 * Stores one consent status as its int id in a private SharedPreferences file, reached through a
 * single shared instance; init must run before getConsentStatus or setConsentStatus, because both
 * force-unwrap the preferences and throw otherwise.
 */
package com.zenritra.consent

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.jalralor.ads.PrivateConsentStatus

class ConsentPreferences {
    companion object {
        private val INSTANCE = ConsentPreferences()
        @JvmStatic
        fun getInstance(): ConsentPreferences {
            return INSTANCE;
        }
    }

    private var preferences: SharedPreferences? = null
    private val KEY_CONSENT_STATUS = "KEY_CONSENT_STATUS"

    fun init(app:Application) {
        preferences = app.getSharedPreferences("consent_component", MODE_PRIVATE)
    }

    fun getConsentStatus(): PrivateConsentStatus {
        // When nothing has been stored yet, UNKNOWN's id is what gets passed to fromId.
        val i = preferences!!.getInt(KEY_CONSENT_STATUS, PrivateConsentStatus.UNKNOWN.id)
        return PrivateConsentStatus.fromId(i)
    }

    fun setConsentStatus(value: PrivateConsentStatus) {
        preferences!!.edit().putInt(KEY_CONSENT_STATUS, value.id).commit()
    }
}
