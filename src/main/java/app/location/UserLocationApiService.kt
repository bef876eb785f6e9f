/*
 * Retrofit interface with one GET call whose JSON body is parsed into UserLocation.
 */
package app.location

import retrofit2.Call
import retrofit2.http.GET
import ro.cynetor.cards.screens.region.userlocation.UserLocation

interface UserLocationApiService {
    @GET("http://ip-api.com/json")
    fun getLocation(): Call<UserLocation>
}
