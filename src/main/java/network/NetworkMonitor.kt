package network

/**
 * Tells whether the device is online right now.
 */
interface NetworkMonitor {
    val isConnected: Boolean
}
