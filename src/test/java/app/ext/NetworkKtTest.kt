/*
 * Starts a local JDK HttpServer with canned JSON replies and points a private Koin application at
 * it through the HOSTNAME property. The replies are then read through the API services those
 * modules build. A success envelope comes back as Either.Right holding the data. An HTTP error
 * comes back as Either.Left with the envelope status, the HTTP code and the message.
 */
package app.ext

import app.config.data.ConfigurationApi
import app.di3.httpClientModule
import app.di3.httpModule
import app.di3.httpServiceModule
import app.location.api.LocationApi
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ro.cynetor.cards.utils.Either

/**
 * The server's envelope {"status":..,"data":..} as the API services built by the app's Koin
 * modules read it (Retrofit's base URL from the HOSTNAME property).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkKtTest {
    /**
     * Port 0 lets the system pick a free port, which is read back when HOSTNAME is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        answer("/api/1/config", 200, """{"status":0,"data":{"advertisement_percentage_personal":30,"advertisement_percentage_non_personal":50,"advertisement_after_game_count":8}}""")
        answer("/api/1/region/1", 401, """{"status":11,"data":{"message":"invalid credentials"}}""")
        start()
    }
    /**
     * koinApplication is not started globally, so this container is private to the test and must
     * be closed by hand.
     */
    private val koin: KoinApplication = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        properties(mapOf("HOSTNAME" to "http://127.0.0.1:${server.address.port}"))
        modules(httpClientModule, httpModule, httpServiceModule)
    }

    @After
    fun stop() {
        koin.close()
        server.stop(0)
    }

    @Test
    fun envelopeStatusAndErrorBodies() = runBlocking {
        // Case 200: status 0 and the data object parse into the configuration, whose after-game
        // count is 8.
        val config = koin.koin.get<ConfigurationApi>().fetchConfiguration().awaitNetworkResponse()
        assertEquals(8, (config as Either.Right).value.data.advertisementAfterGameCount)

        val region = koin.koin.get<LocationApi>().getLocations(1).awaitNetworkResponse()
        // Case 401: statusCode comes from the envelope's status (11), errorCode from the HTTP
        // code, and message from data.message.
        val regionError = (region as Either.Left).value
        assertEquals(11, regionError.statusCode)
        assertEquals(401, regionError.errorCode)
        assertEquals("invalid credentials", regionError.message)
    }

    /**
     * Sends the content length as the byte count, not the character count; use closes the body,
     * which ends the exchange.
     */
    private fun HttpServer.answer(path: String, code: Int, body: String) = createContext(path) { exchange ->
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
