/*
 * Exercises SettingsViewModel, built from Koin with an intent that says whether a game is running,
 * against a test server and an app started before each test. Volume is clamped and stored. A
 * language change during a game first raises a warning, and a guest then restarts through the
 * splash screen. A signed-in user's locale is saved on the server before the restart. A failed
 * save without a token hides the progress and shows a dialog.
 */
package app.settings

import android.content.Intent
import android.os.Looper
import app.prefs.AppPreferences
import auth.TokenProvider
import language.LanguageManager
import app.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.core.App
import ro.cynetor.cards.screens.splash.GoogleSplashScreen
import ro.cynetor.cards.user.ServerSession
import java.util.Locale

/** Volume and speed, language: the warning during a game, a guest's restart, a signed-in user's save on the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SettingsTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @Before
    fun start() {
        // The default locale is fixed to en_US so that picking en US counts as the device
        // language.
        Locale.setDefault(Locale("en", "US"))
        ServerSession.startApp()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The intent reaches the factory through parametersOf; 50 rounds of idling with 10 ms sleeps
     * let the view model's startup work settle.
     */
    private fun settings(gameInProgress: Boolean): SettingsViewModel {
        val intent = Intent().putExtra("KEY_IS_GAME_IN_PROGRESS", gameInProgress)
        val vm = GlobalContext.get().get<SettingsViewModel> { parametersOf(intent) }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return vm
    }

    @Test
    fun volumeIsClampedAndSaved() {
        val vm = settings(false)
        // Values clamp to 1..100: 150 is stored as 100, 0 as 1, and the LiveData shows the stored
        // value.
        vm.setVolume(150)
        assertEquals(100, AppPreferences.getInstance().volume)
        vm.setVolume(0)
        assertEquals(1, AppPreferences.getInstance().volume)
        assertEquals(1, vm.volumeLiveData.value)
    }

    @Test
    fun changingLanguageDuringAGameWarnsFirstThenAGuestRestartsInIt() {
        val vm = settings(true)
        vm.selectLanguage("ro", "RO")
        // During a game, confirming only posts the warning event; no restart is posted yet.
        vm.confirmLocale()
        assertNotNull(vm.navigationEvent.value)
        assertEquals(null, vm.startActivitySingleLiveData.value)

        // "Continue" on the warning: a guest applies the locale and restarts from the splash.
        vm.continueWithLocale(false)
        val restart = vm.startActivitySingleLiveData.value!!
        assertEquals(GoogleSplashScreen::class.java, restart.target)
        assertTrue(restart.clearBackStack)
        assertNotNull(vm.onDestroyActivityLiveData.value)
        assertEquals(Locale("ro", "RO"), LanguageManager.instance.getLocale(App.app))
    }

    @Test
    fun aSignedInUsersLanguageIsSavedOnTheServerThenTheAppRestarts() {
        ServerSession.register("settings@example.com")
        val vm = settings(false)
        // The user must be loaded first, since a signed-in user's change goes to the server.
        ServerSession.idleUntil { vm.userLiveData.value != null }

        vm.selectLanguage("ro", "RO")
        vm.confirmLocale()
        // The restart is posted only after the save answers, so it is awaited instead of read at
        // once.
        ServerSession.idleUntil { vm.startActivitySingleLiveData.value != null }

        assertEquals(GoogleSplashScreen::class.java, vm.startActivitySingleLiveData.value!!.target)
        val saved = runBlocking(Dispatchers.IO) { ServerSession.koin(UserRepository::class.java).getLocalUser() }!!
        assertEquals("ro", saved.userSettings.locale.languageCode)
        assertEquals("RO", saved.userSettings.locale.countryCode)
    }

    @Test
    fun pickingTheDeviceLanguageAgainUndoesAnEarlierPick() {
        val vm = settings(false)
        vm.selectLanguage("ro", "RO")
        // Picking en US after ro returns to the device language, so confirming just closes the
        // screen without a restart.
        vm.selectLanguage("en", "US")
        vm.confirmLocale()
        assertEquals(null, vm.startActivitySingleLiveData.value)
        assertNotNull(vm.onDestroyActivityLiveData.value)
    }

    @Test
    fun savingWithoutATokenHidesTheProgressAndReportsTheFailure() {
        ServerSession.register("notoken@example.com")
        val vm = settings(false)
        ServerSession.idleUntil { vm.userLiveData.value != null }
        // The token is cleared after the user has loaded, so the save is the call that fails.
        ServerSession.koin(TokenProvider::class.java).setToken(null)

        vm.selectLanguage("ro", "RO")
        vm.confirmLocale()
        ServerSession.idleUntil { vm.onShowSweetDialogLiveData.value != null }
        assertEquals(null, vm.onShowProgressDialog.value)
    }
}
