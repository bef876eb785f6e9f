/*
 * Declares reads and writes of location rows by country, name or id, plus bulk insert, clearing
 * and counting.
 */
package locations

import ro.cynetor.cards.screens.region.location.LocationEntity

/**
 * Access to the `locations` table; LocationDaoImpl is its generated implementation.
 */
interface LocationDao {
    fun insertAllLocations(items: List<LocationEntity>)

    fun findAllByCountry(countryId: Int): List<LocationEntity>

    fun findAllByCountryAndName(countryId: Int, name: String): List<LocationEntity>

    fun findById(id: Int): LocationEntity

    fun findByCountryAndName(countryId: Int, name: String): LocationEntity?

    fun deleteAll()

    fun count(): Int
}
