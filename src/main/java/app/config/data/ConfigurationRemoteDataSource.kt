/*
 * Fetches configuration from the remote API and maps it to the domain model.
 */
package app.config.data

import app.ext.awaitNetworkResponse
import network.NetworkError
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.utils.Either

class ConfigurationRemoteDataSource(
  private val configurationApi: ConfigurationApi,
  private val configurationMapper: ConfigurationMapper,
) {

  suspend fun fetchConfiguration(): Either<NetworkError, Configuration> {
    val call = configurationApi.fetchConfiguration()

    // A Left is rewrapped with the same error; a Right is unwrapped from NetworkResponse.data and
    // mapped.
    return when (val result = call.awaitNetworkResponse()) {
      is Either.Left -> Either.Left(result.value)
      is Either.Right -> {
        val configuration = configurationMapper.dtoToConfiguration(result.value.data)
        Either.Right(configuration)
      }
    }
  }
}
