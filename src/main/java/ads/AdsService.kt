package ads

import com.jalralor.ads.PrivateConsentStatus

/**
 * The app's link to the consent SDK: the recorded ad-privacy consent and the consent screen.
 */
interface AdsService {
    fun initialize() {}

    fun showConsent()

    fun getConsentStatus(): PrivateConsentStatus

    val status: PrivateConsentStatus
        get() = getConsentStatus()
}
