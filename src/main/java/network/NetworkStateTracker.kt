/*
 * Watches connectivity from construction onward. It posts NetworkStateChange(true) on the default
 * EventBus when a network becomes available and NetworkStateChange(false) when one is lost.
 */
package network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import org.greenrobot.eventbus.EventBus
import ro.cynetor.cards.network.NetworkStateChange

class NetworkStateTracker(val application: Application) {

    /**
     * Created lazily on first access inside init; the same instance goes to whichever registration
     * runs.
     */
    private val callback: ConnectivityManager.NetworkCallback by lazy { NetworkCallbackImpl(this) }

    private var connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        // From API 24 the callback follows the system default network; older versions instead
        // watch any network with cellular or Wi-Fi transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            registerLegacyCallback()
        }
    }

    fun registerLegacyCallback() {
        val builder = NetworkRequest.Builder()
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivityManager.registerNetworkCallback(builder.build(), callback)
    }

    private fun postState(state: Boolean) {
        EventBus.getDefault().post(NetworkStateChange(state))
    }

    /**
     * Being nested, it can call the tracker's private postState.
     */
    private class NetworkCallbackImpl(private val networkStateTracker: NetworkStateTracker) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: android.net.Network) {
            networkStateTracker.postState(true)
        }

        override fun onLost(network: android.net.Network) {
            networkStateTracker.postState(false)
        }
    }
}
