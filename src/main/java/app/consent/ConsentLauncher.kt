package app.consent

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import com.zenritra.consent.ConsentActivity
import f.b_2
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import tracking.buildEvent

class ConsentLauncher(val isPremium: Boolean, private val analytics: AnalyticsTracker) {
    fun startConsent(
        source: String,
        activity: Activity,
        resultLauncher: b_2<Intent>
    ) {
        val uiBuilder = ConsentUiBuilder(activity.resources).apply {
            // Personalized ads are offered only to non-premium users.
            setPersonalizedAds(!isPremium)
        }
        val data = uiBuilder.build()
        // Tracked before the intent is built and launched, so a start is logged even if launching
        // fails.
        analytics.track(
            "ConsentStart",
            buildEvent("source" to source)
        )
        val intent = ConsentActivity.V.a(activity, data)
        resultLauncher.a(intent)
    }

    fun launchMyProfile(activity: Activity, resultLauncher: b_2<Intent>) {
        val intent = ActivityMyProfile.createIntent(activity, true)
        resultLauncher.a(intent)
    }
}
