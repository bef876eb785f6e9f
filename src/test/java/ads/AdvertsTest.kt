/*
 * Checks with Robolectric three things about adverts: the ads SDK starts only after a consent
 * status is stored, the interstitial manager requests an ad only under a known consent and retries
 * on a fixed schedule, and the game shows a loaded interstitial and then loads the next one. Each
 * test starts the app through ServerSession.startApp and stops Koin afterwards, so every test
 * builds a fresh dependency graph. Progress is observed only by running the main looper and by
 * parsing the analytics lines the tracker writes to the log, which loads and events do.
 */
package ads

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import analytics.AnalyticsTracker
import app.config.data.ConfigurationRepository
import app.prefs.AppPreferences
import app.user.UserRepository
import com.jalralor.ads.PrivateConsentStatus
import com.zenritra.consent.ConsentPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.game.game.ActivityGame
import ro.cynetor.cards.core.App
import ro.cynetor.cards.rules.RulesActivity
import java.time.Duration
import ro.cynetor.cards.user.ServerSession

/** The ads SDK starts once consent is known; the interstitial loads under its conditions and retries. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AdvertsTest {
    @Before
    fun start() {
        // Resetting before startup matters because adsStartOnlyOnceConsentIsKnown asserts the flag
        // is still off right after startApp.
        FlagHolder.getInstance().isEnabled = false // process-wide; another test's App may have set it
        ServerSession.startApp()
    }

    @After
    fun tearDown() {
        FlagHolder.getInstance().isEnabled = false
        // Stopping Koin lets the next test's startApp start a new context; manager and the game
        // test read GlobalContext, which needs a started one.
        stopKoin()
    }

    /**
     * Runs the main looper up to 100 times, 20 ms apart, so for about 2 s at most, and stops early
     * once until holds. The default never holds, so idle() always takes the full round and gives
     * background work time to post back to the main thread. On timeout it returns silently, and
     * the following assertion reports the failure.
     */
    private fun idle(until: () -> Boolean = { false }) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun adsStartOnlyOnceConsentIsKnown() {
        // With no consent status stored yet, startup must leave the SDK flag off.
        idle()
        assertFalse(FlagHolder.getInstance().isEnabled)
        ConsentPreferences.getInstance().setConsentStatus(PrivateConsentStatus.NON_PERSONALIZED)
        // initAds is called again by hand because the startup call already ran while the status
        // was unknown.
        App.app.initAds()
        idle { FlagHolder.getInstance().isEnabled }
        assertTrue(FlagHolder.getInstance().isEnabled)
    }

    /**
     * Builds a manager on a real RulesActivity with the Koin tracker and user repository, but with
     * an AdsService whose consent status is fixed, so the test decides whether loading is allowed.
     */
    private fun manager(status: PrivateConsentStatus): InterstitialAdManager {
        val koin = GlobalContext.get()
        val consent = object : AdsService {
            override fun showConsent() {}
            override fun getConsentStatus() = status
        }
        val activity = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        return InterstitialAdManager(activity, "ca-app-pub-test", koin.get<AnalyticsTracker>(), koin.get<UserRepository>(), consent)
    }

    /** The ad requests sent so far, as the app reports them to analytics. */
    private fun loads(): Int = ShadowLog.getLogsForTag("CH-ANALYTICS").count { it.msg.startsWith("key=AdvertLoad,") }

    @Test
    fun interstitialLoadsWithConsentAndRetriesTenTimes() {
        // Under UNKNOWN consent, onStart must send no request at all, even after a full idle
        // round.
        val unknown = manager(PrivateConsentStatus.UNKNOWN)
        unknown.onStart()
        idle()
        assertEquals(0, loads())
        unknown.dispose()

        val known = manager(PrivateConsentStatus.PERSONALIZED)
        known.onStart()
        idle { loads() == 1 }
        // The stand-in network always fails: one retry every 10 s, ten in all, then no more.
        assertEquals(1, loads())
        // Each idleFor moves the looper clock on by 10 s, enough for exactly one retry, so the
        // count is 1 first request plus 10 retries, which makes 11.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)) }
        assertEquals(11, loads())
        // Another 60 s would allow six more retries at that pace, so an unchanged 11 shows that
        // retrying has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(11, loads())
        known.dispose()
    }

    /** The analytics events so far (the tracker logs each under CH-ANALYTICS). */
    private fun events(): List<String> =
        ShadowLog.getLogsForTag("CH-ANALYTICS").map { it.msg.substringAfter("key=").substringBefore(',') }.filter { it.startsWith("Advert") }

    @Test
    fun onlineTheGameShowsTheLoadedInterstitialThenLoadsTheNext() {
        // These lines mark the active network as having internet capability, so the app treats the
        // device as online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        ConsentPreferences.getInstance().setConsentStatus(PrivateConsentStatus.NON_PERSONALIZED)
        // saveConfiguration is a suspend call, so it runs inside runBlocking on IO. Together with
        // the game count of 5 set next, it creates the conditions the comment below describes.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<ConfigurationRepository>().saveConfiguration(Configuration(100, 100, 5)) }
        AppPreferences.getInstance().setGameCount(5)
        val game = Robolectric.buildActivity(ActivityGame::class.java).setup().get()
        // Opening the game preloads the first interstitial; wait for its AdvertAdLoaded before
        // asking to show one.
        idle { "AdvertAdLoaded" in events() }
        // A guest (not premium) past the configured game count, at 100 %: the game asks for the advert.
        game.gameViewModel.tryShowAdvert()
        // A second AdvertAdLoaded shows that the next ad was loaded after the first was dismissed.
        idle { events().count { it == "AdvertAdLoaded" } == 2 }
        // The list is compared as a whole, so any extra, missing or reordered Advert event fails
        // the test. Events without the Advert prefix are left out by events.
        assertEquals(listOf("AdvertAdLoaded", "AdvertLoad", "AdvertShow", "AdvertShowedFullScreen", "AdvertAdDismissed",
            "AdvertAdLoaded", "AdvertLoad"), events())
    }
}
