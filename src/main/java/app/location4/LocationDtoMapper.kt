/*
 * Converts a network location record into a Location, copying its id and name and always marking
 * it as not selected.
 */
package app.location4

import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.screens.region.location.repository.network.dto.LocationDTO

class LocationDtoMapper {

    fun toLocation(item: LocationDTO): Location {
        return Location(
            locationId = item.id,
            locationText = item.name,
            isLocationSelected = false
        )
    }
}
