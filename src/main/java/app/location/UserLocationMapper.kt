/*
 * Turns a fetched UserLocation into a preselected Country and forwards country-name lookups to
 * LocationRepository.
 */
package app.location

import app.location3.LocationRepository
import java.util.Locale
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.country.CountryEnum
import ro.cynetor.cards.screens.region.userlocation.UserLocation

class UserLocationMapper(
    private val locationRepository: LocationRepository
) {

    // Only supported countries are mapped; any other country yields null.
    fun toCountry(userLocation: UserLocation): Country? {
        // Matching is on the lowercased country name, e.g. "Romania" becomes "romania" and selects
        // ROMANIA; a null name falls through to null.
        val country = when(userLocation.country?.lowercase(Locale.getDefault())) {
            "romania" -> CountryEnum.ROMANIA
            "hungary" -> CountryEnum.HUNGARY
            "germany" -> CountryEnum.GERMANY
            else -> null
        }
        return country?.let { Country(countryId = it.id, textStringRes = it.nameStringRes, isCountrySelected = true) }
    }

    /**
     * Delegates unchanged to LocationRepository.getLocationByName with the same arguments.
     */
    suspend fun fetchLocation(countryId: Int, userCountry: String) =
        locationRepository.getLocationByName(countryId, userCountry)
}
