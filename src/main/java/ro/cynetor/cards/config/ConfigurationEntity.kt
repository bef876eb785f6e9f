/*
 * Holds the three advertisement settings together with an integer id.
 */
package ro.cynetor.cards.config

import androidx.annotation.Keep

@Keep
data class ConfigurationEntity(
    val id: Int,
    val advertisementPersonalPercentage: Int,
    val advertisementNonPersonalPercentage: Int,
    val advertisementAfterGameCount: Int
)
