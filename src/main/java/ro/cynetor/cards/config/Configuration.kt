/*
 * Holds the personalized and non-personalized ad percentages and the number of games before an ad.
 */
package ro.cynetor.cards.config

import androidx.annotation.Keep

@Keep
data class Configuration(
    val adsPercentagePersonalized: Int,
    val adsPercentageNonPersonalized: Int,
    val advertisementAfterGameCount: Int
)
