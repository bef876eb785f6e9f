/*
 * Implements AdsService by passing each call to the ConsentSdk singleton, using the Application as
 * context for init and showConsent.
 */
package app.consent

import ads.AdsService
import android.app.Application
import com.zenritra.consent.ConsentSdk
import com.jalralor.ads.PrivateConsentStatus

class DefaultConsentConnector(private val application: Application) : AdsService {
    override fun initialize() {
        ConsentSdk.getInstance().init(application)
    }

    override fun showConsent() {
        ConsentSdk.getInstance().showConsent(application)
    }

    override fun getConsentStatus(): PrivateConsentStatus {
        return ConsentSdk.getInstance().getStatus()
    }
}
