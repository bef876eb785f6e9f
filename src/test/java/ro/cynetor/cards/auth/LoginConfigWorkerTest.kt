package ro.cynetor.cards.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import app.config.data.ConfigurationRepository
import app.credentials.CredentialsStore
import app.location3.LocationRepository
import app.logout.SessionManager
import app.plan.data.PlanRepository
import app.prefs.AppPreferences
import app.user.UserRepository
import auth.AuthDataSourceDelegate
import auth.TokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.auth.repository.network.requests.LoginRequest
import ro.cynetor.cards.core.App
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.ServerSession.idleUntil
import java.net.HttpURLConnection
import java.net.URL

/**
 * Each time the app comes to the foreground, LoginConfigWorker runs under WorkManager. A guest's
 * config and plans are refreshed; a stored account signs in again; refused credentials log it out.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LoginConfigWorkerTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun foregroundRefreshesConfigSignsInAgainAndLogsOutRefusedCredentials() {
        val app = ServerSession.startApp()
        // On a device the app runs in its default process; WorkManager runs work at once only there.
        app.applicationInfo.processName = app.packageName
        // The manifest's androidx.startup provider starts WorkManager (Robolectric creates no providers itself).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ro.cynetor.cards.androidx-startup")
        val koin = GlobalContext.get()
        val prefs = AppPreferences.getInstance()
        val users = koin.get<UserRepository>()
        val tokens = koin.get<TokenProvider>()

        // Guest, never synced: plans and config come from the server.
        foreground(app)
        idleUntil { runBlocking(Dispatchers.IO) { koin.get<PlanRepository>().getPlanCount() } == 2 }
        assertTrue(prefs.lastSyncConfig > 0)
        assertTrue(runBlocking(Dispatchers.IO) { koin.get<ConfigurationRepository>().getLocalConfiguration().isRight() })

        // An account signed in over an hour ago: the worker signs in again (the token comes back).
        register("ana@example.com", "secret1")
        runBlocking(Dispatchers.IO) {
            // The splash has saved the regions the account's location refers to.
            val locations = koin.get<LocationRepository>()
            locations.saveLocations(1, (locations.fetchRemoteLocations(1) as Either.Right).value.filterNotNull())
            val user = koin.get<AuthDataSourceDelegate>().login(LoginRequest("ana@example.com", "secret1", "android", 57))
            koin.get<SessionManager>().saveUserData((user as Either.Right).value)
        }
        CredentialsStore().setPassword("secret1")
        tokens.setToken(null)
        prefs.setLastLogin(0)
        foreground(app)
        idleUntil { tokens.getToken() != null }
        assertTrue(prefs.lastLogin > 0)

        // The server refuses the stored password (status 11): the user is logged out.
        CredentialsStore().setPassword("changed")
        prefs.setLastLogin(0)
        foreground(app)
        idleUntil { CredentialsStore().getPassword() == null }
        assertNull(tokens.getToken())
        assertNull(runBlocking(Dispatchers.IO) { users.getLocalUser() })
    }

    /** What ProcessLifecycleOwner tells the app's handler when the app comes to the foreground. */
    private fun foreground(app: App) =
        app.lifecycleObserver.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)

    private fun register(email: String, password: String) {
        val connection = URL("${ServerSession.server.baseUrl}/api/1/user/register").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write(("{\"email\":\"$email\",\"password\":\"$password\",\"platform\":\"android\",\"app_version\":57," +
                "\"region\":{\"id\":1},\"user_settings\":{\"locale\":{\"id\":1,\"language_code\":\"ro\",\"country_code\":\"RO\"}}}")
                .toByteArray())
        }
        assertEquals(200, connection.responseCode)
    }
}
