package network

import android.app.Application

/**
 * Reports whether the device currently has a network connection.
 */
internal class AndroidNetworkMonitor(private val application: Application) : NetworkMonitor {

    /**
     * Read fresh on every access; nothing is cached.
     */
    override val isConnected: Boolean
        get() {
            return NetworkUtils.isOnline(application)
        }
}
