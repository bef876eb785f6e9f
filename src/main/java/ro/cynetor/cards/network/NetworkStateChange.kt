package ro.cynetor.cards.network

import androidx.annotation.Keep

/**
 * Carries only the connected flag and is kept intact under code shrinking.
 */
@Keep
data class NetworkStateChange(
    val isConnected: Boolean
)
