/*
 * Koin wiring for the consent classes. Parameterized factories read their values positionally, so
 * callers must pass parameters in the declared order. AdsService is a single, so the policy and
 * the ads manager share one DefaultConsentConnector.
 */
package app.consent

import ads.AdsService
import analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import app.user.UserRepository
import consent.manager.ConsentAdsManager
import com.squareup.moshi.Moshi

val consentModule = module {
    factory { (referrer: String, fromRequiredScreen: Boolean) ->
        ConsentResultHandler(
            referrer,
            fromRequiredScreen,
            get<AnalyticsTracker>(),
            get<Moshi>()
        )
    }
    factory { (isPremium: Boolean) ->
        ConsentLauncher(
            isPremium,
            get<AnalyticsTracker>()
        )
    }
    // Resolves the shared AdsService single declared below; declaration order inside a module does
    // not matter to Koin.
    factory<ConsentPolicy> { DefaultConsentPolicy(get<AdsService>()) }
    single<AdsService> { DefaultConsentConnector(androidApplication()) }
    factory { (startMinSdk: Boolean) ->
        ConsentAdsManager(
            startMinSdk,
            get<UserRepository>(),
            get<ConsentPolicy>(),
            get<AdsService>()
        )
    }
}
