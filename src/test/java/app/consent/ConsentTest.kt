/*
 * Checks under a Romanian locale that tapping the consent row in Settings launches ConsentActivity
 * and that Settings acts on its result. A result choosing to pay opens My Profile at the premium
 * offer. An answer from the consent form stores a non-personalized status and starts the ads SDK
 * without opening any screen. The server runs once per class. tearDown resets the ads flag and the
 * stored consent status, both process-wide, then stops Koin. The second half runs ConsentActivity
 * itself and passes its real result back through receiveResult.
 */
package app.consent

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ads.FlagHolder
import app.json.MoshiProvider
import com.jalralor.ads.ConsentResult
import com.jalralor.ads.PrivateConsentStatus
import com.zenritra.consent.ConsentActivity
import com.zenritra.consent.ConsentPreferences
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.settings.ActivitySettings
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.myprofile.ActivityMyProfile

/** From Settings on a device in Romania: the consent row starts ConsentActivity; its answer opens the premium offer or starts the ads. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "ro-rRO")
class ConsentTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() {
        FlagHolder.getInstance().isEnabled = false
        ConsentPreferences.getInstance().setConsentStatus(PrivateConsentStatus.UNKNOWN) // a process-wide singleton
        stopKoin()
    }

    @Test
    fun consentAnswerOpensPremiumOrStartsTheAds() {
        ServerSession.register("consent@example.com") // signed in, not ranked
        val settings = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        val shadow = shadowOf(settings)
        // The consent row appears asynchronously after the screen starts, so the test waits until
        // it is shown before clicking.
        ServerSession.idleUntil { settings.binding.clConsent.isShown }
        settings.binding.clConsent.performClick()
        ServerSession.idleUntil { shadow.peekNextStartedActivity() != null }
        val consentIntent = shadow.nextStartedActivity
        assertEquals(ConsentActivity::class.java.name, consentIntent.component!!.className)

        // "Pay for no ads": My Profile opens scrolled to the premium offer.
        val pay = ConsentResult.toJson(MoshiProvider.provide(), ConsentResult(null, true, null, false))
        shadow.receiveResult(consentIntent, Activity.RESULT_OK, Intent().putExtra("KEY_RESULT", pay))
        ServerSession.idleUntil { shadow.peekNextStartedActivity() != null }
        val profile = shadow.nextStartedActivity
        assertEquals(ActivityMyProfile::class.java.name, profile.component!!.className)
        assertTrue(profile.getBooleanExtra("KEY_SCROLL_TO_PREMIUM_VIEWS", false))

        // The consent screen's own answer (online, in the EEA: the form, answered "do not consent"): ConsentChanged → App.initAds → ads started.
        val connectivity = settings.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        Thread.sleep(300) // a later tap (the click throttle's 250 ms); a launcher delivers one result per launch
        settings.binding.clConsent.performClick()
        ServerSession.idleUntil { shadow.peekNextStartedActivity() != null }
        val again = shadow.nextStartedActivity
        // ConsentActivity is built from the intent Settings launched, so it runs with the extras
        // Settings sent.
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, again).setup().get()
        // Taps the negative button of the latest dialog, the form's refusal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ServerSession.idleUntil { consent.isFinishing }
        assertEquals(PrivateConsentStatus.NON_PERSONALIZED, ConsentPreferences.getInstance().getConsentStatus())
        val answer = shadowOf(consent).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
        // The status is already stored, but the SDK stays off until Settings receives the result
        // and starts it.
        assertFalse(FlagHolder.getInstance().isEnabled)
        shadow.receiveResult(again, Activity.RESULT_OK, answer)
        ServerSession.idleUntil { FlagHolder.getInstance().isEnabled }
        // Unlike the pay answer, this answer opens no further screen.
        assertEquals(null, shadow.peekNextStartedActivity())
    }
}
