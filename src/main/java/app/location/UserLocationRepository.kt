/*
 * Pass-through over the remote data source, with no caching or mapping.
 */
package app.location

class UserLocationRepository(private val remoteDataSource: UserLocationRemoteDataSource) {
    suspend fun fetchLocation() = remoteDataSource.fetchLocation()
}
