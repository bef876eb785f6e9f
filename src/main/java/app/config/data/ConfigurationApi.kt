package app.config.data

import ro.cynetor.cards.config.ConfigurationDTO
import ro.cynetor.cards.models.NetworkResponse
import ve.d_2
import ye.f_2

/**
 * Remote access to the app configuration.
 */
interface ConfigurationApi {

    /**
     * Retrieves the configuration.
     */
    @f_2("/api/1/config")
    fun fetchConfiguration(): d_2<NetworkResponse<ConfigurationDTO>>

}
