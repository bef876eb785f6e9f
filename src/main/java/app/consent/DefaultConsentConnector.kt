package app.consent

import ads.AdsService
import android.app.Application
import com.zenritra.consent.a_2
import com.jalralor.ads.PrivateConsentStatus

class DefaultConsentConnector(private val application: Application) : AdsService {
    override fun showConsent() {
        a_2.b.a().c(application)
    }

    /**
     * Status is read on every call, not cached here.
     */
    override fun getConsentStatus(): PrivateConsentStatus {
        return a_2.b.a().b()
    }
}
