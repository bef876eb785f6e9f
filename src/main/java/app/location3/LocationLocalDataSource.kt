/*
 * Forwards every location query and write straight to LocationDao, with no caching or mapping of
 * its own. clearAll, findLocationById and insertAll suspend, while count and the find lookups are
 * plain calls.
 */
package app.location3

import locations.LocationDao
import ro.cynetor.cards.screens.region.location.LocationEntity

class LocationLocalDataSource(private val locationDAO: LocationDao) {

    suspend fun clearAll() {
        locationDAO.deleteAll()
    }

    fun count(): Int = locationDAO.count()

    suspend fun findLocationById(id: Int) = locationDAO.findById(id)

    /**
     * The id is passed as the country argument of the DAO's by-country-and-name lookup.
     */
    fun findLocationByIdAndName(id: Int, name: String) = locationDAO.findByCountryAndName(id, name)

    fun findAllById(id: Int) = locationDAO.findAllByCountry(id)

    fun findAllByIdAndName(id: Int, name: String) = locationDAO.findAllByCountryAndName(id, name)

    suspend fun insertAll(concerned: Int, locations: List<LocationEntity>) {
        locationDAO.insertAllLocations(locations)
    }
}
