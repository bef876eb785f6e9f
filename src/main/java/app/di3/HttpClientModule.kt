package app.di3

import app.json.MoshiProvider
import network.AndroidNetworkMonitor
import network.NetworkConnectivityInterceptor
import network.NetworkMonitor
import network.NetworkStateTracker
import android.content.pm.ApplicationInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * The OkHttp client every Retrofit service goes through, and the app's one Moshi.
 */
val httpClientModule = module {
    single { MoshiProvider.provide() }
    single<NetworkMonitor> { AndroidNetworkMonitor(androidApplication()) }
    // posts NetworkStateChange on the EventBus from the start, so screens waiting for a connection
    // (the splash's reference-data download) resume when it comes back
    single(createdAtStart = true) { NetworkStateTracker(androidApplication()) }
    single {
        val debuggable = (androidApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        HttpLoggingInterceptor().apply {
            level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
    }
    single {
        OkHttpClient.Builder()
            .addInterceptor(ServerHostInterceptor(System.getProperty(SERVER_PROPERTY)))
            .addInterceptor(NetworkConnectivityInterceptor(get()))
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
}

/** JVM system property naming the game server to use instead of the built-in hosts. */
const val SERVER_PROPERTY = "cards.server"

/**
 * When a server is set (system property `cards.server`), sends the requests for the other host
 * the app names (the IP-location service) to that server.
 */
class ServerHostInterceptor(server: String?) : Interceptor {
    private val target = server?.toHttpUrl()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (target == null || request.url.host !in OTHER_HOSTS) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        val OTHER_HOSTS = setOf("ip-api.com")
    }
}
