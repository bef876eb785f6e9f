/*
 * Forwards each call to the remote or local data source without combining them; callers choose the
 * order, such as fetching remotely and then saving locally.
 */
package app.config.data

import network.NetworkError
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.utils.Either

class ConfigurationRepository(
  private val remoteDataSource: ConfigurationRemoteDataSource,
  private val localDataSource: ConfigurationLocalDataSource,
) {

  suspend fun getLocalConfiguration(): Either<String, Configuration> {
    return localDataSource.getConfiguration()
  }

  suspend fun getRemoteConfiguration(): Either<NetworkError, Configuration> {
    return remoteDataSource.fetchConfiguration()
  }

  /**
   * Saving writes only to local storage.
   */
  suspend fun saveConfiguration(configuration: Configuration) {
    return localDataSource.saveConfiguration(configuration)
  }
}
