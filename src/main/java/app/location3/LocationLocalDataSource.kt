package app.location3

import locations.LocationDao
import ro.cynetor.cards.screens.region.location.LocationEntity

class LocationLocalDataSource(private val locationDAO: LocationDao) {

    suspend fun clearAll() {
        locationDAO.deleteAll()
    }

    fun count(): Int = locationDAO.count()

    suspend fun findLocationById(id: Int) = locationDAO.findById(id)

    fun findLocationByIdAndName(id: Int, name: String) = locationDAO.findByIdAndName(id, name)

    fun findAllById(id: Int) = locationDAO.findAllById(id)

    fun findAllByIdAndName(id: Int, name: String) = locationDAO.findAllByIdAndName(id, name)

    /**
     * concerned is not passed to the DAO; each entity already carries it, set by the repository.
     */
    suspend fun insertAll(concerned: Int, locations: List<LocationEntity?>) {
        locationDAO.insertAll(locations)
    }
}
