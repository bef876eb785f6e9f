/*
 * Holds one location's id, name, normalized name and country id, without list behaviour.
 */
package ro.cynetor.cards.screens.region.location

import androidx.annotation.Keep

@Keep
data class LocationEntity(
    val id: Int,
    val name: String,
    val nameNormalized: String,
    val countryId: Int,
)
