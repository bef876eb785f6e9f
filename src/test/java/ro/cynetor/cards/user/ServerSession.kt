package ro.cynetor.cards.user

import android.content.ContextWrapper
import android.os.Looper
import app.auth.SignInViewModel
import app.location3.LocationRepository
import com.google.firebase.provider.FirebaseInitProvider
import auth.AuthDataSourceDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.auth.repository.network.requests.RegisterRequest
import ro.cynetor.cards.network.dto.LocaleDTO
import ro.cynetor.cards.network.dto.RegionDTO
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.core.App
import stub.server.ServerState
import stub.server.StubServer
import java.time.Duration

/**
 * The server stand-in and the app started against it, with users registered on it (the first one
 * also signed in on the device: user, token and password stored).
 */
object ServerSession {
    lateinit var server: StubServer

    fun start() {
        server = StubServer.start()
        System.setProperty("cards.server", server.baseUrl)
    }

    fun stop() {
        server.stop()
        System.clearProperty("cards.server")
    }

    /** The stand-in's data (users, their xp and games), to set up leaderboards. */
    val state: ServerState
        get() = StubServer::class.java.getDeclaredField("api").apply { isAccessible = true }.get(server) as ServerState

    /** Adds a player who has played (and so is ranked) straight to the stand-in, next to [near]'s location. */
    fun addPlayer(near: User, xp: Int): ServerState.User {
        val id = state.users.keys.max() + 1
        return ServerState.User(id, "p$id@example.com", "secret1", "token$id", state.users.getValue(near.id).location)
            .apply { this.xp = xp; won["ANDREW"] = 1 }
            .also { state.users[id] = it }
    }

    fun <T : Any> koin(type: Class<T>): T = GlobalContext.get().get(type.kotlin)

    /** Starts App; INTERNET is granted first, as on install (RevenueCat checks it in App.onCreate). */
    fun startApp(): App {
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = 0 })
            .grantPermissions(android.Manifest.permission.INTERNET)
        return RuntimeEnvironment.getApplication() as App
    }

    /** Starts App, downloads country 1's locations and registers a user on the server; signs them in on the device when [signIn]. */
    fun register(email: String, password: String = "secret1", signIn: Boolean = true): User {
        startApp()
        val user = runBlocking(Dispatchers.IO) {
            val locations = koin(LocationRepository::class.java)
            val remote = (locations.fetchRemoteLocations(1) as Either.Right).value.filterNotNull()
            locations.saveLocations(1, remote)
            val request = RegisterRequest(email, password, "android", 57, RegionDTO(remote[0].id, remote[0].text!!),
                SendUserSettingsDTO(LocaleDTO(1, "en", "US")))
            (koin(AuthDataSourceDelegate::class.java).register(request) as Either.Right<User>).value
        }
        if (signIn) {
            // The sign-in form's path: plans and configuration synced, then the user, token and password saved.
            // Crashlytics (on a successful sign-in) needs the manifest's FirebaseInitProvider, which Robolectric does not create.
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ro.cynetor.cards.firebaseinitprovider")
            val form = koin(SignInViewModel::class.java)
            form.emailLiveData.value = email
            form.passwordLiveData.value = password
            form.attemptSignIn()
            idleUntil { form.activityResult.value != null }
        }
        return user
    }

    /** Runs the main looper in 50 ms steps (the IO work runs meanwhile) until done, up to ~10 s. */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(200)
        }
        throw AssertionError("timed out")
    }
}
