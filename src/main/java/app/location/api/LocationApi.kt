/*
 * Declares a Retrofit GET endpoint returning a country's locations as an unexecuted Call wrapping
 * NetworkResponse.
 */
package app.location.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.screens.region.location.repository.network.dto.LocationDTO

interface LocationApi {
    /**
     * The countryId argument fills the {countryId} path segment; no request is sent until the Call
     * is executed or enqueued.
     */
    @GET("/api/1/region/{countryId}")
    fun getLocations(@Path("countryId") countryId: Int): Call<NetworkResponse<List<LocationDTO>>>
}
