/*
 * Event carrying a new private consent status, posted after consent finishes.
 */
package app.consent

import com.jalralor.ads.PrivateConsentStatus

data class ConsentChanged(val consentStatus: PrivateConsentStatus)
