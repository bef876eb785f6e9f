/*
 * Asks the system's ConnectivityManager whether an active network exists and is connected.
 */
package network

import android.content.Context
import android.net.ConnectivityManager

/**
 * The online check used before network work.
 */
object NetworkUtils {
    fun isOnline(context: Context): Boolean {
        // No ConnectivityManager, or no active network, gives false.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
