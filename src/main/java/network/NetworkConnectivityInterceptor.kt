package network

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ro.cynetor.cards.network.InternetConnectivityException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network connectivity interceptor.
 *
 * Invoked before each network call and throws an exception if no internet connection was found.
 * Timeouts and unresolved hosts are reported with the same exception.
 */
internal class NetworkConnectivityInterceptor(private val networkMonitor: NetworkMonitor) : Interceptor {

    /**
     * Fails fast before any request is sent when the monitor reports no connection.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkMonitor.isConnected) {
            throw InternetConnectivityException()
        }
        try {
            val request = chain.request()
            return chain.proceed(request)
        } catch (socketTimeoutException: SocketTimeoutException) {
            throw InternetConnectivityException()
        } catch (unknownHostException: UnknownHostException) {
            throw InternetConnectivityException()
        }

    }
}
