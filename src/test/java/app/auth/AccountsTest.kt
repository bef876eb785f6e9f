package app.auth

import android.content.ContextWrapper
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
import java.net.HttpURLConnection
import java.net.URL
import ro.cynetor.cards.utils.Either
import stub.server.StubServer

/** J5 register, J6 sign in, J7 password reset: the app's view models against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AccountsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start()
            System.setProperty("cards.server", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty("cards.server")
            server.stop()
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun startApp() {
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
        RuntimeEnvironment.getApplication() as App
        // the locations of Romania, as the start screen downloads them (J1)
        runBlocking(Dispatchers.IO) {
            val locations = get<LocationRepository>()
            locations.saveLocations(1, (locations.fetchRemoteLocations(1) as Either.Right).value.filterNotNull())
        }
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** A player the stand-in already knows (registered straight on the server). */
    private fun playerOnServer(email: String) {
        val http = URL(server.baseUrl + "/api/1/user/register").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use {
            it.write("""{"email":"$email","password":"secret1","platform":"android","app_version":57,"region":{"id":1,"name":"București"},"user_settings":{"locale":{"id":1,"language_code":"ro","country_code":"RO"}}}""".toByteArray())
        }
        check(http.responseCode == 200)
    }

    @Test
    fun registerPrefillsFromGeolocationChecksInOrderAndSends() {
        startApp()
        val vm = get<RegisterViewModel>()
        // the stand-in's geolocation says Romania / Cluj-Napoca
        waitFor { vm.selectedLocationLiveData.value != null }
        assertEquals(1, vm.selectedCountryLiveData.value!!.id)
        assertEquals("Cluj-Napoca", vm.selectedLocationLiveData.value!!.text)
        val country = vm.selectedCountryLiveData.value
        val location = vm.selectedLocationLiveData.value
        vm.selectedCountryLiveData.value = null
        vm.selectedLocationLiveData.value = null

        fun toastAfterClick(): Int { vm.onRegisterClicked(); return vm.showToast.value!!.message }
        assertEquals(R.string.invalid_email, toastAfterClick())
        vm.emailLiveData.value = "New@Player.ro"
        assertEquals(R.string.invalid_password, toastAfterClick())
        vm.passwordLiveData.value = "abc"
        assertEquals(R.string.password_min_length, toastAfterClick())
        vm.passwordLiveData.value = "abc def"
        assertEquals(R.string.password_cant_contain_space, toastAfterClick())
        vm.passwordLiveData.value = "secret1"
        assertEquals(R.string.you_must_select_a_country, toastAfterClick())
        vm.selectedCountryLiveData.value = country
        assertEquals(R.string.you_must_select_a_location, toastAfterClick())
        vm.selectedLocationLiveData.value = location
        vm.onRegisterClicked()
        assertEquals(R.string.you_must_agree_to_terms, vm.showSweetDialog.value!!.message)

        // all checks pass: POST /api/1/user/register goes out; an e-mail in use comes back as error 4
        playerOnServer("taken@player.ro")
        vm.emailLiveData.value = "Taken@Player.ro"
        vm.tosAndPPLiveData.value = true
        vm.onRegisterClicked()
        waitFor { vm.showSweetDialog.value!!.message != R.string.you_must_agree_to_terms }
        assertEquals(Failures.EMAIL_ALREADY_BEING_USED.description, vm.showSweetDialog.value!!.message)
        assertEquals(false, vm.registerInProgressLiveData.value)
    }

    @Test
    fun signInShowsServerErrors() {
        startApp()
        playerOnServer("signin@player.ro")
        val vm = get<SignInViewModel>()

        fun attempt(email: String, password: String) {
            vm.showSweetDialog.value = null
            vm.emailLiveData.value = email
            vm.passwordLiveData.value = password
            vm.attemptSignIn()
            waitFor { vm.showSweetDialog.value != null }
        }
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

        fun request(email: String): Int? {
            vm.showSweetDialog.value = null
            vm.emailLiveData.value = email
            vm.validateAndSubmit()
            waitFor { vm.showSweetDialog.value != null }
            assertEquals(false, vm.isRequestInProgress.value)
            return vm.showSweetDialog.value!!.message
        }
        assertEquals(R.string.forgot_password_success_message, request("reset@player.ro"))
        assertEquals(Failures.RESET_PASSWORD_ALREADY_INITIATED.description, request("reset@player.ro"))
        assertEquals(Failures.EMAIL_NOT_FOUND.description, request("nobody@player.ro"))
        vm.emailLiveData.value = "not-an-email"
        vm.validateAndSubmit()
        assertEquals(R.string.invalid_email, vm.showToast.value!!.message)
    }

    @Test
    fun authScreenOpensTheFragmentTheExtraNames() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        val signUp = Robolectric.buildActivity(ActivityAuth::class.java, Intent(app, ActivityAuth::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signUp.supportFragmentManager.findFragmentByTag("SignUpFragment") is SignUpFragment)
        val signIn = Robolectric.buildActivity(ActivityAuth::class.java, Intent(app, ActivityAuth::class.java)
            .putExtra("KEY_AUTH_FRAGMENT_OPEN", "SignInFragment")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signIn.supportFragmentManager.findFragmentByTag("SignInFragment") is SignInFragment)
        assertEquals(app.getString(R.string.sign_in), signIn.supportActionBar!!.title)
    }
}
