/*
 * Converts configuration between three shapes: the stored entity, the network DTO and the domain
 * Configuration. Only the three advertisement values cross over; the entity's id is dropped on the
 * way in and fixed on the way out.
 */
package app.config.data

import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.config.ConfigurationDTO
import ro.cynetor.cards.config.ConfigurationEntity

class ConfigurationMapper {

    fun toConfiguration(configurationEntity: ConfigurationEntity): Configuration {
        return configurationEntity.let {
            Configuration(
                adsPercentagePersonalized = it.advertisementPersonalPercentage,
                adsPercentageNonPersonalized = it.advertisementNonPersonalPercentage,
                advertisementAfterGameCount = it.advertisementAfterGameCount
            )
        }
    }

    fun dtoToConfiguration(configurationDTO: ConfigurationDTO): Configuration {
        return configurationDTO.let {
            // The DTO names its fields advertisementPercentage…, while the entity uses
            // advertisement…Percentage; both map to the same domain fields.
            Configuration(
                adsPercentagePersonalized = it.advertisementPercentagePersonal,
                adsPercentageNonPersonalized = it.advertisementPercentageNonPersonal,
                advertisementAfterGameCount = it.advertisementAfterGameCount
            )
        }
    }

    fun toEntity(configuration: Configuration): ConfigurationEntity {
        return configuration.let {
            // id is always 1, so with INSERT OR REPLACE and the DAO's replace, every save lands on
            // the same row.
            ConfigurationEntity(
                id = 1,
                advertisementPersonalPercentage = it.adsPercentagePersonalized,
                advertisementNonPersonalPercentage = it.adsPercentageNonPersonalized,
                advertisementAfterGameCount = it.advertisementAfterGameCount
            )
        }
    }

}
