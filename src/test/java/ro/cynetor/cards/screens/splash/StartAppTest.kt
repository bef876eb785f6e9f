/*
 * Starts App with Robolectric's connectivity reporting either an internet-capable network or no
 * active network, then runs GoogleSplashScreen. Online, it waits for the splash to start its next
 * activity, dismissing any dialog shown on the way, then checks that Room holds the downloaded
 * locations, two plans and a configuration before opening ActivityGame from that intent. Offline,
 * it waits for a dialog, checks the internet-connection label is visible and nothing was started
 * or saved. Native graphics and fixed qualifiers (w360dp-h640dp-xhdpi) make saveScreen draw real
 * pixels at a stable size.
 */
package ro.cynetor.cards.screens.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.config.data.ConfigurationRepository
import app.location3.LocationRepository
import app.plan.data.PlanRepository
import app.prefs.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import ro.cynetor.cards.game.game.ActivityGame
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.ServerSession.idleUntil
import java.io.File
import java.time.Duration

/**
 * The app's start: App stores the install time and the password key; the splash downloads the
 * reference data from the server into Room and opens the game table; offline it asks for the
 * internet and saves nothing. Writes PNGs of both screens to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun onlineDownloadsReferenceDataAndOpensTheGame() {
        startApp(online = true)
        // App's startup alone must already have stored the first-launch value and a non-empty
        // password key.
        val prefs = AppPreferences.getInstance()
        assertNotNull(prefs.firstAppLaunch)
        assertFalse(prefs.passwordEncKey.isNullOrEmpty())
        val splash = Robolectric.buildActivity(GoogleSplashScreen::class.java).setup().get()
        saveScreen(splash, "splash")

        val koin = GlobalContext.get()
        var next: Intent? = null
        idleUntil {
            // The first run shows the game-info notice; closing it lets the splash go on.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            // nextStartedActivity removes the intent from Robolectric's queue, so the first
            // non-null one is kept rather than read again.
            next = next ?: shadowOf(splash).nextStartedActivity
            next != null
        }
        runBlocking(Dispatchers.IO) {
            assertTrue(koin.get<LocationRepository>().count() >= 744)
            assertEquals(2, koin.get<PlanRepository>().getPlanCount())
            // isRight() means a configuration was read from local storage.
            assertTrue(koin.get<ConfigurationRepository>().getLocalConfiguration().isRight())
        }
        assertEquals(ActivityGame::class.java.name, next!!.component!!.className)

        val game = Robolectric.buildActivity(ActivityGame::class.java, next).setup().get()
        // Advancing the clock by 2 s runs the game screen's delayed work before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        saveScreen(game, "game")
    }

    @Test
    fun offlineAsksForInternetAndSavesNothing() {
        startApp(online = false)
        val splash = Robolectric.buildActivity(GoogleSplashScreen::class.java).setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertNotNull(ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(ro.cynetor.cards.R.id.tv_internet_connection)!!.visibility)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        runBlocking(Dispatchers.IO) {
            // Zero locations and zero plans show the offline splash stored nothing.
            assertEquals(0, GlobalContext.get().get<LocationRepository>().count())
            assertEquals(0, GlobalContext.get().get<PlanRepository>().getPlanCount())
        }
    }

    /**
     * ServerSession.startApp grants INTERNET and returns the App; online, the active network gains
     * NET_CAPABILITY_INTERNET, the check the ads stub's InterstitialAd.load also makes; offline,
     * the active NetworkInfo is cleared instead.
     */
    private fun startApp(online: Boolean) {
        val app = ServerSession.startApp()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (online) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        } else {
            shadowOf(connectivity).setActiveNetworkInfo(null)
        }
    }

    private fun saveScreen(activity: Activity, name: String) {
        val view = activity.window.decorView
        // Widths and heights are kept at 1 or more because createBitmap rejects zero sizes, as in
        // a window not yet laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs is harmless if it exists, and each
        // run overwrites the PNG of the same name.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
