/*
 * Starts the consent and profile screens through a caller-supplied ActivityResultLauncher, so
 * results arrive in that launcher's callback. startConsent builds the consent UI data, logs a
 * ConsentStart event tagged with the source, then launches ConsentActivity.
 */
package app.consent

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import com.zenritra.consent.ConsentActivity
import androidx.activity.result.ActivityResultLauncher
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import app.json.jsonObjectOf as buildEvent

class ConsentLauncher(val isPremium: Boolean, private val analytics: AnalyticsTracker) {
    fun startConsent(
        source: String,
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>
    ) {
        val uiBuilder = ConsentUiBuilder(activity.resources).apply {
            // Premium users get the non-personalized setting; everyone else gets personalized ads.
            setPersonalizedAds(!isPremium)
        }
        val data = uiBuilder.build()
        analytics.track(
            "ConsentStart",
            buildEvent("source" to source)
        )
        val intent = ConsentActivity.createIntent(activity, data)
        resultLauncher.launch(intent)
    }

    fun launchMyProfile(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>) {
        val intent = ActivityMyProfile.createIntent(activity, true)
        resultLauncher.launch(intent)
    }
}
