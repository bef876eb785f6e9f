/*
 * Drives registration, sign-in, password reset and logout through the app's view models and
 * screens against a local HTTP server, which ServerSession starts once per class and stops
 * afterwards. Each test first calls startApp, which starts the app, creates the content provider
 * Robolectric skips, and stores region 1's locations so pickedLocation can find Cluj-Napoca. Work
 * that finishes asynchronously is awaited with idleUntil on LiveData values. playerOnServer
 * creates accounts directly through the server's register endpoint, so the app meets an address
 * that is already in use. tearDown stops Koin so the next test builds its graph again.
 */
package app.auth

import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.auth.ui.SignInFragment
import ro.cynetor.cards.auth.ui.SignUpFragment
import app.location3.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.country.CountryEnum
import java.net.HttpURLConnection
import java.net.URL
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.ServerSession.idleUntil
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.credentials.CredentialsStore
import app.leaderboard.LeaderboardCacheEntry
import app.melbera.LeaderboardCache
import app.profile2.PlanAccountViewModel
import app.logout.LoginEvent
import app.prefs.AppPreferences
import app.user.UserRepository
import auth.TokenProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.user.myprofile.ActivityMyProfile

/** Register, sign in, password reset, log out: the app's screens and view models against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AccountsTest {
    /**
     * The server lives for the whole class, so accounts made by one test stay for the others; each
     * test that sends a request works with its own address.
     */
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private fun startApp() {
        ServerSession.startApp()
        // the manifest's FirebaseInitProvider, which Robolectric does not create (Crashlytics runs on sign-in)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ro.cynetor.cards.firebaseinitprovider")
        // the locations of Romania, as the start screen downloads them
        runBlocking(Dispatchers.IO) {
            // fetchRemoteLocations is cast to Either.Right, so a failed fetch throws and fails the
            // test during setup. Null entries are dropped before saving under region 1, the region
            // pickedLocation reads.
            val locations = get<LocationRepository>()
            locations.saveLocations(1, (locations.fetchRemoteLocations(1) as Either.Right).value.filterNotNull())
        }
    }

    /**
     * Resolves a dependency from the Koin context that startApp started; calling it before
     * startApp fails.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A player the stand-in already knows (registered straight on the server). */
    private fun playerOnServer(email: String) {
        // Posts a JSON registration body with the same password the tests later type, so the
        // account can sign in. check throws IllegalStateException on any status other than 200.
        val http = URL(ServerSession.server.baseUrl + "/api/1/user/register").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use {
            it.write("""{"email":"$email","password":"secret1","platform":"android","app_version":57,"region":{"id":1,"name":"București"},"user_settings":{"locale":{"id":1,"language_code":"ro","country_code":"RO"}}}""".toByteArray())
        }
        check(http.responseCode == 200)
    }

    /** Romania and Cluj-Napoca, as the pickers return them (the geolocation can't locate a loopback caller, so nothing is prefilled). */
    private fun pickedCountry() = Country(CountryEnum.ROMANIA.id, CountryEnum.ROMANIA.nameStringRes, true)
    /**
     * The !! fails the test if startApp did not save the location.
     */
    private fun pickedLocation() = runBlocking(Dispatchers.IO) { get<LocationRepository>().getLocationByName(1, "Cluj-Napoca")!! }

    @Test
    fun registerChecksInOrderAndSends() {
        // Each click reports only the first failing check, so fixing one field at a time walks
        // through the checks in order: email, empty password, length, space, country, location,
        // then terms.
        startApp()
        val vm = get<RegisterViewModel>()
        val country = pickedCountry()
        val location = pickedLocation()

        // showToast keeps its last value, so each assertion relies on the click posting a new
        // toast.
        fun toastAfterClick(): Int { vm.onRegisterClicked(); return vm.showToast.value!!.message }
        assertEquals(R.string.invalid_email, toastAfterClick())
        vm.emailLiveData.value = "New@Player.ro"
        assertEquals(R.string.invalid_password, toastAfterClick())
        vm.passwordLiveData.value = "abc"
        assertEquals(R.string.password_min_length, toastAfterClick())
        // The three-character "abc" fails the length check, while the seven-character "abc def"
        // passes it and fails on the space, which shows that length is checked before spaces.
        vm.passwordLiveData.value = "abc def"
        assertEquals(R.string.password_cant_contain_space, toastAfterClick())
        vm.passwordLiveData.value = "secret1"
        assertEquals(R.string.you_must_select_a_country, toastAfterClick())
        vm.selectedCountryLiveData.value = country
        assertEquals(R.string.you_must_select_a_location, toastAfterClick())
        vm.selectedLocationLiveData.value = location
        vm.onRegisterClicked()
        // The terms check differs from the others: it reports through the dialog, not a toast.
        assertEquals(R.string.you_must_agree_to_terms, vm.showSweetDialog.value!!.message)

        // all checks pass: POST /api/1/user/register goes out; an e-mail in use comes back as error 4
        playerOnServer("taken@player.ro")
        // The address differs from the registered account only in letter case, yet it is still
        // reported as in use.
        vm.emailLiveData.value = "Taken@Player.ro"
        vm.tosAndPPLiveData.value = true
        vm.onRegisterClicked()
        // The dialog changes from the terms message only when the server's reply is shown, which
        // is the point the test waits for.
        idleUntil { vm.showSweetDialog.value!!.message != R.string.you_must_agree_to_terms }
        assertEquals(Failures.EMAIL_ALREADY_BEING_USED.description, vm.showSweetDialog.value!!.message)
        assertEquals(false, vm.registerInProgressLiveData.value)
    }

    @Test
    fun signInShowsServerErrors() {
        startApp()
        playerOnServer("signin@player.ro")
        val vm = get<SignInViewModel>()

        // Clearing the dialog first makes idleUntil wait for this attempt's reply rather than
        // return on the previous one.
        fun attempt(email: String, password: String) {
            vm.showSweetDialog.value = null
            vm.emailLiveData.value = email
            vm.passwordLiveData.value = password
            vm.attemptSignIn()
            idleUntil { vm.showSweetDialog.value != null }
        }
        // A known address with a wrong password and an unknown address map to different failures.
        attempt("signin@player.ro", "wrong12")
        assertEquals(Failures.INVALID_CREDENTIALS.description, vm.showSweetDialog.value!!.message)
        assertEquals(false, vm.signInInProgress.value)
        attempt("nobody@player.ro", "secret1")
        assertEquals(Failures.EMAIL_NOT_FOUND.description, vm.showSweetDialog.value!!.message)
    }

    @Test
    fun passwordResetSucceedsOnceThenReportsServerErrors() {
        startApp()
        playerOnServer("reset@player.ro")
        val vm = get<ForgotPasswordViewModel>()

        // Clears the dialog so the wait covers only this request, and checks that the progress
        // flag is cleared once the reply arrives.
        fun request(email: String): Int? {
            vm.showSweetDialog.value = null
            vm.emailLiveData.value = email
            vm.validateAndSubmit()
            idleUntil { vm.showSweetDialog.value != null }
            assertEquals(false, vm.isRequestInProgress.value)
            return vm.showSweetDialog.value!!.message
        }
        assertEquals(R.string.forgot_password_success_message, request("reset@player.ro"))
        // A second reset request for the same account is refused by the server instead of
        // succeeding again.
        assertEquals(Failures.RESET_PASSWORD_ALREADY_INITIATED.description, request("reset@player.ro"))
        assertEquals(Failures.EMAIL_NOT_FOUND.description, request("nobody@player.ro"))
        // An invalid address is rejected without any wait: the toast is read right after
        // validateAndSubmit, with no idling.
        vm.emailLiveData.value = "not-an-email"
        vm.validateAndSubmit()
        assertEquals(R.string.invalid_email, vm.showToast.value!!.message)
    }

    /**
     * Counts LoginEvent posts. The field is volatile because, per the note below, the event
     * arrives on an IO thread while the test thread reads the count.
     */
    class LoginEvents {
        @Volatile var count = 0
        @Subscribe fun onLogin(event: LoginEvent) { count++ }
    }

    @Test
    fun registerOpensEditProfileThenLogOutAndSignInAgain() {
        startApp()
        // Registered on the default EventBus here and unregistered at the end of the test.
        val logins = LoginEvents().also { EventBus.getDefault().register(it) }
        // ActivityAuth opens on the sign-up form
        val auth = Robolectric.buildActivity(ActivityAuth::class.java).setup().get()
        // single() fails unless the auth screen holds exactly one fragment.
        val signUp = auth.supportFragmentManager.fragments.single() as SignUpFragment
        // Country and location go straight into the view model, as the pickers would deliver them.
        signUp.viewModel.selectedCountryLiveData.value = pickedCountry()
        signUp.viewModel.selectedLocationLiveData.value = pickedLocation()
        auth.requireViewById<EditText>(R.id.et_email).setText("New@Player.ro")
        auth.requireViewById<EditText>(R.id.et_password).setText("secret1")
        auth.requireViewById<CheckBox>(R.id.cb_accepted_tos_pp).isChecked = true
        auth.requireViewById<Button>(R.id.btn_create_account).performClick()

        // LoginEvent is posted on IO once the sign-up's transaction ends, after the screen closes
        idleUntil { auth.isFinishing && logins.count > 0 }
        // nextStartedActivity takes the intent off the queue, so it can be read only once.
        val started = shadowOf(auth).nextStartedActivity
        assertEquals(ActivityMyProfile::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("KEY_OPEN_EDIT_PROFILE", false))
        assertEquals(1, logins.count)
        // The address typed in mixed case is stored in lowercase. The password is kept in
        // CredentialsStore, and AppPreferences must not hold it in plain form.
        val user = runBlocking(Dispatchers.IO) { get<UserRepository>().getLocalUser() }!!
        assertEquals("new@player.ro", user.email)
        assertNotNull(get<TokenProvider>().getToken())
        assertEquals("secret1", get<CredentialsStore>().getPassword())
        assertNotEquals("secret1", AppPreferences.instance.getPassword())

        // log out from My Profile: asked first, then the account and the leaderboard caches are cleared and the screen closes
        val general = get<LeaderboardCacheEntry>().apply { setPosition(3); setTotal(40) }
        val hot = get<LeaderboardCache>().apply { cachePosition(Period.DAY, 2) }
        val account = get<PlanAccountViewModel>()
        // The account view model loads the local user asynchronously; logout is attempted only
        // after that.
        idleUntil { account.userLiveData.value != null }
        // The confirmation dialog must report type 1 before the logout is confirmed.
        account.showPremiumDialog()
        assertEquals(1, account.onShowDialog.value!!.type)
        account.dismissDialogAndLogout()
        idleUntil { account.activityResult.value != null }
        assertTrue(account.activityResult.value!!.finish)
        assertNull(get<TokenProvider>().getToken())
        assertNull(runBlocking(Dispatchers.IO) { get<UserRepository>().getLocalUser() })
        assertNull(get<CredentialsStore>().getPassword())
        assertNull(general.getRecentPosition())
        assertNull(general.getRecentTotal())
        assertNull(hot.getCachedPosition(Period.DAY))

        // Signs in again with the same credentials. The local user that comes back must have the
        // id from registration, and a second LoginEvent must be posted.
        val signIn = get<SignInViewModel>()
        signIn.emailLiveData.value = "new@player.ro"
        signIn.passwordLiveData.value = "secret1"
        signIn.attemptSignIn()
        // Waits for both the sign-in result and the second LoginEvent, because they arrive
        // independently.
        idleUntil { signIn.activityResult.value != null && logins.count > 1 }
        assertEquals(ActivityMyProfile::class.java, signIn.startActivity.value!!.target)
        assertEquals(2, logins.count)
        assertEquals(user.id, runBlocking(Dispatchers.IO) { get<UserRepository>().getLocalUser() }!!.id)
        assertEquals("secret1", get<CredentialsStore>().getPassword())
        EventBus.getDefault().unregister(logins)
    }

    @Test
    fun authScreenOpensTheFragmentTheExtraNames() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        // Without an extra, the auth screen opens the sign-up fragment. With the extra naming
        // SignInFragment, it opens sign-in and titles the action bar with the sign_in string.
        val signUp = Robolectric.buildActivity(ActivityAuth::class.java, Intent(app, ActivityAuth::class.java)).setup().get()
        // Idling lets the fragment transaction commit before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signUp.supportFragmentManager.findFragmentByTag("SignUpFragment") is SignUpFragment)
        val signIn = Robolectric.buildActivity(ActivityAuth::class.java, Intent(app, ActivityAuth::class.java)
            .putExtra("KEY_AUTH_FRAGMENT_OPEN", "SignInFragment")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signIn.supportFragmentManager.findFragmentByTag("SignInFragment") is SignInFragment)
        assertEquals(app.getString(R.string.sign_in), signIn.supportActionBar!!.title)
    }
}
