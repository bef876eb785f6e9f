package app.location3

import app.ext.removeAccents
import network.NetworkError
import app.location4.LocationDtoMapper
import app.location4.LocationEntityMapper
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.screens.region.location.LocationEntity
import ro.cynetor.cards.utils.Either

class LocationRepository(
    private val locationLocalDataSource: LocationLocalDataSource,
    private val locationRemoteDataSource: LocationRemoteDataSource,
    private val locationLocalMapper: LocationEntityMapper,
    private val locationRemoteMapper: LocationDtoMapper
) {

    /**
     * Deletes every cached row, whatever its id.
     */
    suspend fun clearCache() = locationLocalDataSource.clearAll()

    /**
     * Returns a cached location data from the local data source.
     *
     * @return The location data from the local data source.
     */
    suspend fun getLocation(id: Int): Location =
        locationLocalMapper.toLocation(locationLocalDataSource.findLocationById(id))

    /**
     * Returns a cached location data from the local data source.
     *
     * @param id: The ID of the location to fetch.
     *
     * @return The location data from the local data source.
     */
    fun getLocationByName(id: Int, name: String): Location? =
        locationLocalDataSource.findLocationByIdAndName(id, name)?.let {
            // Null when no row matches both id and name; the mapper only sees a found row.
            locationLocalMapper.toLocation(it)
        }

    /**
     * Returns a cached list of location data from the local data source.
     *
     * @param id: The ID of the location to fetch.
     *
     * @return The list of location data from the local data source.
     */
    fun getLocations(id: Int): List<Location?> =
        locationLocalDataSource.findAllById(id).map {
            // One result per row in DAO order; nothing is filtered out.
            locationLocalMapper.toLocation(it)
        }

    /**
     * Returns a cached list of location data from the local data source.
     *
     * @param id: The ID of the location to fetch.
     *
     * @return The list of location data from the local data source.
     */
    fun getLocationsByName(id: Int, name: String): List<Location?> =
        locationLocalDataSource.findAllByIdAndName(id, name).map {
            // One result per matching row in DAO order; nothing is filtered out.
            locationLocalMapper.toLocation(it)
        }

    /**
     * Returns the total count of locations.
     *
     * @return The total count of locations.
     */
    fun count(): Int = locationLocalDataSource.count()

    /**
     * Fetches location data from the remote data source.
     *
     * @param concerned: The ID of the concerned data.
     *
     * @return The fetched location data as an Either result.
     */
    suspend fun fetchRemoteLocations(concerned: Int): Either<NetworkError, List<Location?>> =
        when (val response = locationRemoteDataSource.fetchLocations(concerned)) {
            is Either.Left -> Either.Left(response.value)
            is Either.Right -> Either.Right(response.value.map {
                // Each DTO is mapped in order; the error side passes through unchanged.
                locationRemoteMapper.toLocation(it)
            })
        }

    /**
     * Saves a list of locations to the local data source.
     *
     * @param concerned: The ID of the concerned data.
     * @param locations: The list of locations to be saved.
     */
    suspend fun saveLocations(
        concerned: Int,
        locations: List<Location>
    ) = locationLocalDataSource.insertAll(
        concerned,
        locations.map {
            // A location without text throws here, before insertAll runs, so none of the list is
            // saved.
            val text = it.text!!
            // Each row keeps the original text, an accent-stripped copy and the concerned value
            // given.
            LocationEntity(it.id, text, text.removeAccents(), concerned)
        }
    )
}
