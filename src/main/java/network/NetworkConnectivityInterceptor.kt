package network

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ro.cynetor.cards.network.InternetConnectivityException
import zc.d0_2
import zc.w_2

/**
 * Network connectivity interceptor.
 *
 * Invoked before each network call and throws an exception if no internet connection was found.
 * Timeouts and unresolved hosts are reported with the same exception.
 */
internal class NetworkConnectivityInterceptor(private val networkMonitor: NetworkMonitor) : w_2 {

    /**
     * Fails fast before any request is sent when the monitor reports no connection.
     */
    override fun intercept(chain: w_2.a_2): d0_2 {
        if (!networkMonitor.isConnected) {
            throw InternetConnectivityException()
        }
        try {
            val request = chain.b()
            return chain.a(request)
        } catch (socketTimeoutException: SocketTimeoutException) {
            throw InternetConnectivityException()
        } catch (unknownHostException: UnknownHostException) {
            throw InternetConnectivityException()
        }

    }
}
