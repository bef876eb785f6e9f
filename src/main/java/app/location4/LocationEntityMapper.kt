package app.location4

import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.screens.region.location.LocationEntity

class LocationEntityMapper {

    fun toLocation(item: LocationEntity): Location {
        // Stored locations always come back visible.
        return Location(
            id = item.id,
            name = item.name,
            hidden = false,
            countryId = item.countryId
        )
    }
}
