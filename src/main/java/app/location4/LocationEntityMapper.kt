/*
 * Converts a stored location entity into an unselected Location, carrying over its id, name and
 * country id.
 */
package app.location4

import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.screens.region.location.LocationEntity

class LocationEntityMapper {

    fun toLocation(item: LocationEntity): Location {
        return Location(
            locationId = item.id,
            locationText = item.name,
            isLocationSelected = false,
            countryId = item.countryId
        )
    }
}
