/*
 * Reads and writes the single stored configuration through ConfigurationDao, converting between
 * entity and domain model with ConfigurationMapper.
 */
package app.config.data

import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.utils.Either

class ConfigurationLocalDataSource(
  private val configurationDao: ConfigurationDao,
  private val configurationMapper: ConfigurationMapper,
) {

  suspend fun getConfiguration(): Either<String, Configuration> {
    // An empty table makes the DAO throw, and the exception propagates, so this method never
    // returns Left.
    val configurationEntity = configurationDao.getConfiguration()
    val configuration = configurationMapper.toConfiguration(configurationEntity)
    return Either.Right(configuration)
  }

  suspend fun saveConfiguration(configuration: Configuration) {
    val configurationEntity = configurationMapper.toEntity(configuration)

    configurationDao.replace(configurationEntity)
  }
}
