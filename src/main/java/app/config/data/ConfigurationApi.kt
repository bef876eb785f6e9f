package app.config.data

import ro.cynetor.cards.config.ConfigurationDTO
import ro.cynetor.cards.models.NetworkResponse
import retrofit2.Call
import retrofit2.http.GET

/**
 * Remote access to the app configuration.
 */
interface ConfigurationApi {

    /**
     * Retrieves the configuration.
     */
    @GET("/api/1/config")
    fun fetchConfiguration(): Call<NetworkResponse<ConfigurationDTO>>

}
