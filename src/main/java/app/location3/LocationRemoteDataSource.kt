/*
 * Fetches the locations for an id from LocationApi and unwraps the response's data list, passing
 * any network error through unchanged.
 */
package app.location3

import app.ext.awaitNetworkResponse
import network.NetworkError
import app.location.api.LocationApi
import ro.cynetor.cards.screens.region.location.repository.network.dto.LocationDTO
import ro.cynetor.cards.utils.Either

class LocationRemoteDataSource(
    private val locationAPIService: LocationApi
) {

    suspend fun fetchLocations(concerned: Int): Either<NetworkError, List<LocationDTO>> {
        // awaitNetworkResponse yields an Either, and only the Right branch is reshaped to its data
        // field.
        return when (val response = locationAPIService.getLocations(concerned).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(response.value)
            is Either.Right -> Either.Right(response.value.data)
        }
    }
}
